/*
 * Shows a strip of headlines beside an icon, either in a MarqueeView (RollingNewsStyle "1") or as
 * a row of TextViews slid leftward. setModule_data reads margins, fixed height and style from
 * module settings. showRollNews then fills one of the two modes and reveals the strip. In row mode
 * a Timer task lowers moveSum every 30 ms on its own thread and posts to MyHandler, which re-lays
 * converLayout at that offset. setView and onAttachedToWindow start rolling only when the titles
 * overflow titleWidth, and rolling stops on detach.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.MarqueeView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Mix12TitleHScrollView extends LinearLayout {

	/**
	 * Row of title TextViews; when rolling it holds the titles twice, so the second copy fills the
	 * space the first slides out of.
	 */
	private LinearLayout converLayout;
	private MarqueeView cycle_marqueeView;
	private ImageView imageView;
	private MyHandler roolHandler;
	private MyTask task;
	private Timer timer;
	private View view;
	private Context context;
	/**
	 * Timer period in milliseconds; each tick moves moveSpeed pixels, about 2 px per 30 ms.
	 */
	private static final int SPEED = 30;

	private int moveSpeed = 2;
	/**
	 * Current left offset of converLayout in pixels, running from 0 down to moveEnd and then
	 * wrapping to 0.
	 */
	private int moveSum = 0;
	private int lineWidth = 0;
	private int lineHeight = 0;
	private int moveEnd = 0;
	/**
	 * If Variable.WIDTH is 1080 and Util.dip2px(95) returns 285, this is 795 px; titles wider than
	 * that roll.
	 */
	private int titleWidth;
	/**
	 * Pairs parsed from attrs/rollNewsType; only topOutMargin and bottomOutMargin are read.
	 */
	private Map<String, String> diatance = new HashMap<String, String>();
	private Map<String, String> module_data;
	private int default_top_sideDiatance;
	private int default_bootom_sideDiatance;
	private int marqueeTitleColor;
	private int rollFixViewHeight;
	private String mRollingNewsStyle;
	private boolean rollingNewsCancelBoldFont = false;
	private OnClickTitleListener listener;
	private boolean rollNewsAboveCards;//标题新闻是否居上显示

	public MarqueeView getViewFlipper() {
		return cycle_marqueeView;
	}

	public void setMarqueeTitleColor(int marqueeTitleColor) {
		this.marqueeTitleColor = marqueeTitleColor;
	}

	public void setRollingNewsCancelBoldFont(boolean rollingNewsCancelBoldFont) {
		this.rollingNewsCancelBoldFont = rollingNewsCancelBoldFont;
	}

	public static Mix12TitleHScrollView getInstance(Context context) {
		return new Mix12TitleHScrollView(context);
	}

	public Mix12TitleHScrollView(Context context) {
		super(context);
		this.context = context;
		setOrientation(LinearLayout.HORIZONTAL);
		titleWidth = Variable.WIDTH - Util.dip2px(95);
		initView(context);
	}

	/**
	 * Returns this for chaining. A rollNewsType of "topOutMargin:10;bottomOutMargin:5" gives
	 * margins of Util.dip2px(10) and Util.dip2px(5). An item with no colon throws inside the try,
	 * so the margins keep their earlier values.
	 */
	public Mix12TitleHScrollView setModule_data(Map<String, String> module_data) {
		this.module_data = module_data;
		String rollNewsType = ConfigureUtils.getMultiValue(module_data, "attrs/rollNewsType", "");
		mRollingNewsStyle = ConfigureUtils.getMultiValue(module_data, "attrs/RollingNewsStyle", "");
		rollNewsAboveCards = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/rollNewsAboveCards","0"));
		rollFixViewHeight = ConfigureUtils.getMultiNum(module_data, "attrs/rollFixViewHeight", 0);
		try {
			if (!TextUtils.isEmpty(rollNewsType)) {
				String[] items = rollNewsType.split(";");
				for (String item : items) {
					String[] pair = item.split(":");
					diatance.put(pair[0], pair[1]);
				}
				default_top_sideDiatance = ConvertUtils.toInt(diatance.get("topOutMargin"));//上边距
				default_bootom_sideDiatance = ConvertUtils.toInt(diatance.get("bottomOutMargin"));//下边距
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A fixed height also adds side and bottom padding; zero leaves the view matching its
		// parent.
		if (rollFixViewHeight != 0) {
			layoutParams.height = Util.dip2px(rollFixViewHeight);
			view.setPadding(Util.dip2px(10), 0, Util.dip2px(10), Util.dip2px(5));
		}
		layoutParams.setMargins(0, Util.dip2px(default_top_sideDiatance), 0, Util.dip2px(default_bootom_sideDiatance));
		view.setLayoutParams(layoutParams);
		return this;
	}

	private void initView(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.mix_title_scroll_layout, null);
		imageView = (ImageView) view.findViewById(R.id.scroll_title_icon);
		converLayout = (LinearLayout) view.findViewById(R.id.conver);
		cycle_marqueeView = (MarqueeView) view.findViewById(R.id.cycle_marqueeView);
		HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.scrollview);
		// Consuming every touch stops the user from dragging the row; only the timer moves it.
		scrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		addView(view);
        // Hidden until showRollNews receives a non-empty list.
        view.setVisibility(View.GONE);
	}

	/**
	 * The handler is created here, so it binds to the looper of the first thread that calls this
	 * with data. After filling the chosen mode, the method measures converLayout and derives
	 * moveEnd from its width. A null or empty list hides the strip.
	 */
	public void showRollNews(List<Mix12Bean> bean0) {
		if (bean0 != null && bean0.size() > 0) {
			if (roolHandler == null) {
				roolHandler = new MyHandler();
			}
			if ("1".equals(mRollingNewsStyle)) {
				setData(bean0);
			} else {
				setView(bean0);
			}
			converLayout.measure(converLayout.getMeasuredWidth(),converLayout.getMeasuredHeight());
			lineWidth = converLayout.getMeasuredWidth();
			lineHeight = converLayout.getMeasuredHeight();
			moveEnd = -lineWidth / 2;
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Summed width of the first copy of the titles, without margins; it is compared with
	 * titleWidth to decide whether to roll.
	 */
	int measuredWidth = 0;

	private void setView(final List<Mix12Bean> bean0) {
		cycle_marqueeView.setVisibility(View.GONE);
		converLayout.setVisibility(View.VISIBLE);
		converLayout.removeAllViews();
		measuredWidth = 0;
		int size = bean0.size();
		// Runs over the list twice; i % size maps both copies back to the same bean.
		for (int i = 0; i < size * 2; i++) {
			TextView view = Util.getNewTextView(context);
			int poi = i % size;
			if (poi >= size) {
				return;
			}
			// Above-cards mode uses a bundled icon 70 dp wide and rollFixViewHeight (or 45 dp)
			// tall; otherwise the first bean's image is loaded into the icon.
			if (rollNewsAboveCards) {
				ThemeUtil.setImageResource(imageView, R.drawable.list_scroll_icon_toutiao);
				RelativeLayout.LayoutParams img_params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				img_params.width = Util.dip2px(70);
				if (rollFixViewHeight != 0) {
					img_params.height = Util.dip2px(rollFixViewHeight);
				} else {
					img_params.height = Util.dip2px(45);
				}
				imageView.setLayoutParams(img_params);
				imageView.setPadding(Util.dip2px(5), Util.dip2px(12), Util.dip2px(5), Util.dip2px(12));
			}else{
				ImageLoaderUtil.loadingImg(context, bean0.get(0).getImgUrl(),imageView);
			}
			String title = bean0.get(poi).getTitle();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(80, 0, 0, 0);
			view.setId(i);
			view.setTextSize(14);
			view.setTextColor(marqueeTitleColor);
			view.setText(title);
			if (!rollingNewsCancelBoldFont) {
				view.setTypeface(Typeface.DEFAULT_BOLD);
			}
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(w, w);
			if (i < size) {
				measuredWidth += view.getMeasuredWidth();
			}
			// The second copy goes in only once the first overflows. Example: titles of 300, 250
			// and 400 px sum to 950, above 795, so all six views are added. At a total of 600 only
			// three are added and nothing rolls.
			if (measuredWidth > titleWidth) {
				converLayout.addView(view, i, params);
			} else if (i < size) {
				converLayout.addView(view, i, params);
			}
			// A single title counts as overflowing: its width is forced to titleWidth + 1, so its
			// copy is added and it rolls.
			if (size == 1 && view.getLayoutParams() != null) {
				measuredWidth = titleWidth + 1;
				view.getLayoutParams().width = measuredWidth;
			}
			// Both copies report the same bean; setOnClickTitleListener must be called before a
			// tap.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClickTitle(bean0.get(poi));
				}
			});
		}
		if(measuredWidth>titleWidth){
			stopTimer();
		    runRoll();
		}
		converLayout.invalidate();
		view.invalidate();
	}

	private void goToDetail(List<Mix12Bean> bean, int i) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", bean.get(i).getId());
		params.put("title", bean.get(i).getTitle());
		Go2Util.goTo(context, Go2Util.join(bean.get(i).getModule_id(), "", params), bean.get(i).getOutlink(), "", null);
	}

	/**
	 * Runs on the Timer's thread, so it only changes moveSum and leaves the layout to MyHandler.
	 * With lineWidth 2060, moveEnd is -1030; the tick that would reach -1032 resets moveSum to 0
	 * and skips that frame instead.
	 */
	private class MyTask extends TimerTask {
		@Override
		public void run() {
			moveSum -= moveSpeed;
			if (moveSum < moveEnd) {
				moveSum = 0;
				return;
			}
			roolHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Creates the Timer and task only when they are missing, so repeated calls do not schedule
	 * twice.
	 */
	public void runRoll() {
		if (timer == null) {
			timer = new Timer();
		}

		if (task == null) {
			task = new MyTask();
			if (roolHandler != null) {
				timer.schedule(task, 0, SPEED);
			}
		}
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			converLayout.layout(moveSum, 0, moveSum + lineWidth, lineHeight);
		}
	}

	/**
	 * A cancelled Timer cannot schedule again, so both are dropped and runRoll builds new ones.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes on reattach only in row mode with overflowing titles; marquee mode leaves
		// converLayout gone.
		if (measuredWidth > titleWidth && converLayout.getVisibility() == View.VISIBLE) {
			runRoll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTimer();
		super.onDetachedFromWindow();
	}

	/**
	 * Marquee mode: loads the first bean's column icon at 63 by 20 dp and hands the list to the
	 * MarqueeView. Each item view casts its data to NewsBean for the title, and a tap opens the
	 * tapped index through goToDetail.
	 */
	public void setData(final List<Mix12Bean> bean0) {
		converLayout.setVisibility(View.GONE);
		cycle_marqueeView.setVisibility(View.VISIBLE);
		if (bean0 != null && bean0.size() > 0) {
			ImageLoaderUtil.loadingImg(context, bean0.get(0).getColumn_info_index_pic(), imageView, Util.dip2px(63), Util.dip2px(20));
			cycle_marqueeView.setNewsList(bean0);
			cycle_marqueeView.setIMarqueeCallback(new MarqueeView.IMarqueeItem() {

				@Override
				public View getItemView(int i, Object data) {
					final NewsBean bean = (NewsBean) data;
					View item = LayoutInflater.from(context).inflate(R.layout.list_item_marquee_view_tv, null);
					TextView text = (TextView) item.findViewById(R.id.mix10_item_title);
					text.setText(bean.getTitle());
					return item;
				}
			});

			cycle_marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
				@Override
				public void onItemClick(int i, View view) {
					goToDetail(bean0, i);
				}
			});

			cycle_marqueeView.start();
		}
	}

	public void setOnClickTitleListener(OnClickTitleListener listener) {
		this.listener = listener;
	}

	public interface OnClickTitleListener {
		void onClickTitle(Mix12Bean bean);
	}

}
