/*
 * Shows a gold mall filter dialog with option groups in a three-column grid, start and end date
 * pickers, and reset and submit buttons. The dialog view is inflated and wired only on the first
 * showMenu. Each later call just replaces the adapter data and shows the same dialog, so picked
 * times carry over between showings until reset. Picked times are kept as full timestamps for
 * submit, while the labels show only the date. Results go to the caller's OnActionCallback: reset
 * clears selections and times, and submit dismisses the dialog and passes the selected groups and
 * both times.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.ui.views.DataTimePicker;
import com.zenbefen.android.factory.view.filter.FilterGroupBean;
import com.zenbefen.android.factory.view.filter.FilterListAdapter;
import com.zenbefen.android.factory.view.filter.FilterOptionBean;
import com.zenbefen.android.factory.view.filter.FilterTreeListBean;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Date;

public class ModGoldMallFilterManager {

    /**
     * Created on the first showMenu, after initView has set up recyclerList, and reused by every
     * later call.
     */
    private FilterListAdapter mAdapter;

    private RecyclerView recyclerList;
    private TextView tvStartTime, tvEndTime, tvActionReset, tvActionSubmit;
    private CustomDialog menuDialog;
    private Context mContext;
    private OnActionCallback onActionCallback;

    private String mStartTime;
    private String mEndTime;
    /**
     * Holds the last date picked in either picker. Both pickers open on it, so after a start date
     * is chosen, the end picker starts from that same date.
     */
    private Date currentDate;

    /**
     * Must run before anything touches the views, because setListener dereferences the text views
     * found here. menuDialog, set last, is what showMenu checks to call this only once.
     */
    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.goldmall_style1_filter_layout, null);

        recyclerList = view.findViewById(R.id.filter_list);
        tvStartTime = view.findViewById(R.id.filter_time_start);
        tvEndTime = view.findViewById(R.id.filter_time_end);
        tvActionReset = view.findViewById(R.id.filter_action_reset);
        tvActionSubmit = view.findViewById(R.id.filter_action_submit);

        setListener();

        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        // With 3 spans, one item of another type followed by four type-1 items lays out as a full
        // row, then a row of 3, then a row of 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 选项占一格，其余类型占满一行
                return mAdapter.getItemViewType(position) == 1 ? 1 : 3;
            }
        });

        recyclerList.setLayoutManager(layoutManager);

        menuDialog = new CustomDialog(context, view, R.style.myDialogTheme);
        menuDialog.getDialog().setCanceledOnTouchOutside(true);
    }

    public void showMenu(Context context, ArrayList<FilterGroupBean> list) {
        // The context is refreshed on every call so the date pickers open against the latest
        // caller, while the views stay inflated from the first context.
        mContext = context;

        if (menuDialog == null) {
            initView(context);
        }

        if (mAdapter == null) {
            mAdapter = new FilterListAdapter();
            recyclerList.setAdapter(mAdapter);
        }
        // Every showing rewraps the groups and forces each one to multi-select.
        mAdapter.setData(wrapData(list));
        menuDialog.showOfTypeTwoView();
    }

    public void dismiss() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
        }
    }

    private void setListener() {
        tvStartTime.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                DataTimePicker.showDataPicker(mContext, 5, DateType.TYPE_YMDHM, "yyyy-MM-dd", new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        if (date != null) {
                            currentDate = date;
                            // The callback gets the time of day, but the label shows only the
                            // date.
                            mStartTime = DataConvertUtil.date2String(date, "yyyy-MM-dd HH:mm:ss");
                            tvStartTime.setText(DataConvertUtil.date2String(date, "yyyy-MM-dd"));
                        }
                    }
                }, currentDate);
            }
        });

        tvEndTime.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                DataTimePicker.showDataPicker(mContext, 5, DateType.TYPE_YMDHM, "yyyy-MM-dd", new OnSureLisener() {
                    @Override
                    public void onSure(Date date) {
                        if (date != null) {
                            currentDate = date;
                            mEndTime = DataConvertUtil.date2String(date, "yyyy-MM-dd HH:mm:ss");
                            tvEndTime.setText(DataConvertUtil.date2String(date, "yyyy-MM-dd"));
                        }
                    }
                }, currentDate);
            }
        });

        tvActionReset.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The callback is told first, then the selection and both times are cleared; the
                // dialog stays open.
                if (onActionCallback != null) {
                    onActionCallback.onActionReset();
                }
                clearSelect();
            }
        });

        tvActionSubmit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // A time that was never picked, or was reset, is passed as null.
                dismiss();
                if (onActionCallback != null) {
                    onActionCallback.onActionSubmit(mAdapter.getSelectOptions(), mStartTime, mEndTime);
                }
            }
        });
    }

    private void clearSelect() {
        if (mAdapter != null) {
            mAdapter.clearSelectOption();
        }
        mStartTime = null;
        mEndTime = null;
        tvStartTime.setText("");
        tvEndTime.setText("");
    }

    public void setOnActionCallback(OnActionCallback onActionCallback) {
        this.onActionCallback = onActionCallback;
    }

    public interface OnActionCallback {
        void onActionReset();

        void onActionSubmit(ArrayList<FilterGroupBean> options, String start, String end);
    }

    /**
     * Builds one tree node per group, with the group's getCheckOption list as its children. A null
     * or empty list gives an empty result. setMultiCheck changes the caller's group objects
     * directly.
     */
    private ArrayList<FilterTreeListBean<FilterGroupBean, FilterOptionBean>> wrapData(ArrayList<FilterGroupBean> list) {
        ArrayList<FilterTreeListBean<FilterGroupBean, FilterOptionBean>> listBeans = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                FilterTreeListBean<FilterGroupBean, FilterOptionBean> node = new FilterTreeListBean<>();
                FilterGroupBean groupDao = list.get(i);
                groupDao.setMultiCheck(true);
                node.setGroupDao(groupDao);
                node.setSubList(groupDao.getCheckOption());
                listBeans.add(node);
            }
        }
        return listBeans;
    }
}
