/*
 * Feeds a marquee of clickable titles. Each row is a single TextView drawn white at a configured
 * sp size and widened to its measured text plus 50 dp. When the list holds exactly one item,
 * binding tells the RollListener whether the text reaches the screen width, so the host can decide
 * whether to scroll. Taps build a route from the item's module id, title and source id and
 * navigate there. setData and setRollListener must both be called before the first bind, because
 * counting and binding read data and rollListener directly.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ListContainer2ItemBean;
import com.zenbefen.android.factory.modlistcontainer2.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//跑马灯adapter
public class ListContainerView22Adapter extends RecyclerView.Adapter {

    private ArrayList<ListContainer2ItemBean> data;
    private Context mContext;
    private RollListener rollListener;
    private final String titleSize;//自定义标题的大小
    public ListContainerView22Adapter(Context context, String titleSize) {

        mContext = context;
        this.titleSize = titleSize;
    }

    /**
     * Replaces the list by reference and redraws everything.
     */
    public void setData(ArrayList<ListContainer2ItemBean> list) {

        data = list;
        notifyDataSetChanged();
    }

    public void setRollListener(ListContainerView22Adapter.RollListener rollListener) {

        this.rollListener = rollListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_container2_item22_child, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.textView.setText(data.get(position).getTitle());
        myViewHolder.textView.setTextColor(Color.WHITE);
        // titleSize is parsed as a float and applied in sp. It must be set before the measurement
        // below so the width matches the final text size.
        myViewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConvertUtils.toFloat(titleSize));
        // Pixel width of the text at the current paint settings.
        int textWidth = (int) myViewHolder.textView.getPaint().measureText(myViewHolder.textView.getText().toString());
        if (data.size() == 1) { // 如果数据只有一条，文字长度超过屏幕宽度，需要滚动
            // Text as wide as Variable.WIDTH or wider needs scrolling. With more than one item,
            // the listener is not called here.
            if (textWidth >= Variable.WIDTH) {
                rollListener.needRolling(true);
            } else {
                rollListener.needRolling(false);
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myViewHolder.textView.getLayoutParams();
        // Example: 900 px of text plus dp2px(50) = 150 px at density 3 gives a view 1050 px wide.
        layoutParams.width = textWidth + SizeUtils.dp2px(50);
        myViewHolder.textView.setLayoutParams(layoutParams);

        myViewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("title", data.get(position).getTitle());
                map.put("content_fromid", data.get(position).getContent_fromid());
                Bundle bundle = new Bundle();
                bundle.putString("id", data.get(position).getId());
                // Go2Util.join builds the target from the module id plus title and content_fromid.
                // The item's outlink and a bundle with its id go to goTo alongside it.
                String url = Go2Util.join(data.get(position).getModule_id(), "", map);
                Go2Util.goTo(mContext, url, data.get(position).getOutlink(), "", bundle);
            }
        });
    }

    @Override
    public int getItemCount() {

        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public MyViewHolder(@NonNull View itemView) {

            super(itemView);

            // The row's text is the child with id marquee_item_layout.
            textView = itemView.findViewById(R.id.marquee_item_layout);
        }
    }

    public interface RollListener {

        void needRolling(boolean rolling);
    }
}
