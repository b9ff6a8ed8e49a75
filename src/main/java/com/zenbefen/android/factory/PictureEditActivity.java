/*
 * Shows the image files whose paths arrive in the launching intent as swipeable pages and lets the
 * user add text labels and shape stickers to the current page, then save, share or delete it. Each
 * page stacks three layers: an ImageViewTouch for the picture, a StickerView for shapes and a
 * LabelTextView for text. Saving loads the page's original file again through Glide, and
 * SaveStickersTask draws the stickers and labels onto a copy of it. The copy is written as a
 * timestamped PNG, and a toast reports the outcome. The views list is the same object the pager
 * adapter holds, and pics is kept index-aligned with it. The savePictureCallback and saveFailed
 * fields carry the result from saveBitmap to the caller and to the task's onPostExecute.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SerializableMap;
import com.zenbefen.android.factory.pictureedit.ImageViewTouch;
import com.zenbefen.android.factory.pictureedit.LabelTextView;
import com.zenbefen.android.factory.pictureedit.Matrix3;
import com.zenbefen.android.factory.pictureedit.StickerItem;
import com.zenbefen.android.factory.pictureedit.StickerView;
import com.zenbefen.android.factory.pictureedit.TextItem;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class PictureEditActivity extends BaseSimpleActivity {


    private ViewPager viewpager;
    private TextView pager_title;
    private SimplePagerAdapter adapter;
    /**
     * The same list instance is handed to SimplePagerAdapter, so adapter.remove shrinks it too;
     * the size checks in savePicture, addComment and addShape rely on that.
     */
    private List<View> views = new ArrayList<>();
    private String root = Environment.getExternalStorageDirectory().getAbsolutePath();
    private ImageView tv_delete;
    private LinearLayout tv_comment;
    private ImageView tv_save;
    private LinearLayout tv_shape;
    private Button add_comment;
    private EditText editComment;
    private CustomDialog editCommentDialog;
    /**
     * Set by each savePicture call and read by saveBitmap; a later save replaces the earlier
     * callback.
     */
    private SavePictureCallback savePictureCallback;
    private static final int SHARE_PICTURE=1;
    /**
     * Index-aligned with views: deletePicture removes the same index from both, so page i always
     * shows pics.get(i).
     */
    private ArrayList<String> pics;
    /**
     * Written by saveBitmap on the task's worker thread and read afterwards in onPostExecute on
     * the main thread.
     */
    private boolean saveFailed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_typetwo_picture_edit);
        pager_title = (TextView) findViewById(R.id.pager_title);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tv_delete = (ImageView) findViewById(R.id.delete);
        tv_comment = (LinearLayout) findViewById(R.id.comment);
        tv_save = (ImageView) findViewById(R.id.save);
        tv_shape = (LinearLayout) findViewById(R.id.shape);
        Bundle bundle = getIntent().getBundleExtra("extra");
        // The launching intent must carry an "extra" bundle holding an ArrayList of paths under
        // "pictures"; without it this line throws.
        pics = (ArrayList<String>) bundle.getSerializable("pictures");
        for (int i = 0; i < pics.size(); i++) {
            final String path = pics.get(i);
            final View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.video_typetwo_picture_edit_item, null);
            final ImageViewTouch imageviewtouch = (ImageViewTouch) view.findViewById(R.id.imageviewtouch);
            // The path is kept on the view so savePicture can load the original file again instead
            // of reading pixels back from the view.
            imageviewtouch.setTag(path);
            // Loading is asynchronous, so a page stays blank until its bitmap arrives.
            Glide.with(getApplicationContext()).load(path)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageviewtouch.setImageBitmap(resource);
                        }
                    });
            views.add(view);
        }
        adapter = new SimplePagerAdapter(views);
        viewpager.setAdapter(adapter);
        // Sets the title for the initial page before any page change fires, e.g. "1/3".
        showPageTitle();
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                showPageTitle();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback does nothing, so a plain save ends with only the task's toast.
                if (pics.size()!=0){
                    savePicture(new SavePictureCallback() {
                        @Override
                        public void savePictureSucess(String filePaht) {

                        }
                    });
                }
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deletePicture();
            }
        });
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment dialog is built lazily on first use and reused afterwards; later
                // clicks only clear the old text and show it again.
                if (editCommentDialog == null) {
                    View v = LayoutInflater.from(mContext)
                            .inflate(R.layout.video_typetwo_picture_eidt_comment, null);
                    editComment = (EditText) v.findViewById(R.id.edit_picture_comment);
                    add_comment=(Button) v.findViewById(R.id.add_comment);
                    add_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Empty input is ignored and the dialog stays open; otherwise the text
                            // goes onto the current page and the dialog closes.
                            if (!editComment.getText().toString().equals("")){
                                addComment(editComment.getText().toString());
                                editComment.setText("");
                                CustomDialog.dissmissDialog(editCommentDialog.getDialog());
                            }
                        }
                    });
                    editCommentDialog = new CustomDialog(mContext, v, R.style.myDialogTheme);
                    editCommentDialog.showOfCommentPopDialogView();
                    // Opens the keyboard straight away, and the window's soft-input mode keeps it
                    // visible while the dialog is shown.
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editComment, 0);
                    editCommentDialog.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                } else {
                    editComment.setText("");
                    editCommentDialog.showOfCommentPopDialogView();
                }
            }
        });
        tv_shape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addShape();
            }
        });

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("编辑图片");
        View menuView = LayoutInflater.from(mContext).inflate(R.layout.video_typetwo_picture_edit_menu, null);
        // The menu is registered under SHARE_PICTURE, and that id is what onMenuClick dispatches
        // on.
        actionBar.addMenu(SHARE_PICTURE, menuView, true);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid){
            case SHARE_PICTURE:
                sharePicture();
                break;
        }


    }

    private void sharePicture() {
        // Counts page views attached to the pager, not entries in pics.
        if (viewpager.getChildCount() != 0) {
            savePicture(new SavePictureCallback() {
                @Override
                public void savePictureSucess(String filePaht) {
                    // Runs from saveBitmap on the task's worker thread once the PNG is written;
                    // the new file path is stored under "pic_url" in the intent's extra bundle.
                    Bundle data = getIntent().getBundleExtra("extra");
                    data.putString("pic_url",filePaht);
                    SerializableMap shareInfo = (SerializableMap) data.getSerializable("share_map");
                    // The "share_map" entry must be a SerializableMap; its inner map goes along
                    // with the inherited sign and bundle fields.
                    Go2Util.goShareActivity(mContext, sign, PictureEditActivity.this.bundle, shareInfo.getMap());
                }
            });

        }
    }

    protected void deletePicture() {
        if (viewpager.getChildCount() == 0) {
            finish();
        } else {
            // 删除前记下当前位置，删除后 ViewPager 可能改变当前页
            int index = viewpager.getCurrentItem();
            // The adapter shrinks the shared views list and refreshes; because getItemPosition
            // returns POSITION_NONE, every page is rebuilt at its new index.
            adapter.remove(index);
            // The index is read before pics changes, so the file removed from disk is the one
            // behind the page just removed.
            File file=new File(pics.get(index));
            if (file.exists()){
                file.delete();
            }
            pics.remove(index);
            showPageTitle();
        }
    }

    /**
     * Shows the current page over the total. The index is zero-based and one is added, so the
     * second of three pages reads "2/3"; with no page left it reads "0/0".
     */
    private void showPageTitle() {
        pager_title.setText((pics.isEmpty() ? 0 : viewpager.getCurrentItem() + 1) + "/" + pics.size());
    }

    protected void savePicture(SavePictureCallback callback) {
        savePictureCallback = callback;
        if (views.size() != 0) {

            // Raises the offscreen limit to the page count, so the pager keeps every page attached
            // instead of destroying distant ones.
            viewpager.setOffscreenPageLimit(views.size());
            //获取当前View子View
            View view = adapter.getCurrentView();
            final ImageViewTouch imageviewtouch = (ImageViewTouch) view.findViewById(R.id.imageviewtouch);
            // A fresh task is created per save, because an AsyncTask instance can be executed only
            // once.
            final SaveStickersTask task = new SaveStickersTask();
            String path = (String) imageviewtouch.getTag();

            Glide.with(getApplicationContext()).load(path)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Starts the compositing with the freshly loaded original bitmap as
                            // params[0].
                            task.execute(resource);
                        }
                    });
        }
    }

    protected void addComment(String text) {
        if (views.size() != 0) {
            View view = adapter.getCurrentView();
            final LabelTextView labeltextview = (LabelTextView) view.findViewById(R.id.labeltextview);
            labeltextview.addText(Typeface.DEFAULT, text);
        }
    }

    protected void addShape() {
        if (views.size() != 0) {
            View view = adapter.getCurrentView();
            final StickerView stickerview = (StickerView) view.findViewById(R.id.stickerview);
            // The shape bitmap is read from the app's assets on every click and added as a new
            // sticker to the current page.
            Glide.with(getApplicationContext()).load("file:///android_asset/shape.9.png").asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    stickerview.addBitImage(resource);
                }
            });
        }
    }

    /**
     * Writes bm as PNG to filePath and, on success only, calls the stored callback with that path
     * on the calling thread. PNG is lossless, so the quality value 90 has no effect. An
     * IOException sets saveFailed and skips the callback; saveFailed is reset first so an earlier
     * failure does not linger.
     */
    public void saveBitmap(Bitmap bm, String filePath) {
        File f = new File(filePath);
        saveFailed = false;
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            if (savePictureCallback!=null){
                savePictureCallback.savePictureSucess(filePath);
            }
        } catch (IOException e) {
            saveFailed = true;
            e.printStackTrace();
        }

    }

    /**
     * Pages over a fixed list of prebuilt views, adding and removing them from the pager as it
     * asks, and remembers which one is on screen.
     */
    public class SimplePagerAdapter extends PagerAdapter {

        List<View> views;
        View currentView;

        public SimplePagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its view, so identity is the match.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = views.get(position);
            ((ViewPager) container).addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces the pager to drop and re-instantiate every page on notifyDataSetChanged,
            // which keeps positions correct after remove.
            return POSITION_NONE;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this for the page on screen; getCurrentView returns null until it
            // has run once.
            currentView = (View) object;
        }

        public View getCurrentView() {
            return currentView;
        }

        public void remove(int i) {
            // i must be a valid index; an out-of-range i throws from get before anything is
            // removed.
            if (views.get(i) != null) {
                views.remove(i);
                notifyDataSetChanged();
            }

        }
    }

    public interface SavePictureCallback {
        void savePictureSucess(String filePaht);
    }

    private final class SaveStickersTask extends AsyncTask<Bitmap, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // Reads the page that is current when the background work starts, not necessarily the
            // one that was current at the click.
            View view = adapter.getCurrentView();
            final ImageViewTouch imageviewtouch = (ImageViewTouch) view.findViewById(R.id.imageviewtouch);
            final StickerView stickerview = (StickerView) view.findViewById(R.id.stickerview);
            final LabelTextView labeltextview = (LabelTextView) view.findViewById(R.id.labeltextview);
            Matrix touchMatrix = imageviewtouch.getImageViewMatrix();
            Matrix m;
            // 复制可编辑图像
            Bitmap resultBit = Bitmap.createBitmap(params[0]).copy(
                    Bitmap.Config.RGB_565, true);
            // 创建画布
            Canvas canvas = new Canvas(resultBit);

            // 绘制贴图
            float[] data = new float[9];
            touchMatrix.getValues(data);
            // Stickers are positioned in view coordinates, so the inverse of the display matrix
            // maps them back to image pixels. For example, if the image is shown at scale 0.5
            // shifted 100 px, the inverse is x = 2x' - 200, and a sticker at view x 300 lands at
            // image x 400.
            Matrix3 cal = new Matrix3(data);
            Matrix3 inverseMatrix = cal.inverseMatrix();
            m = new Matrix();
            m.setValues(inverseMatrix.getValues());

            // LinkedHashMap iterates in insertion order, so stickers are drawn in the order they
            // were added, later ones on top.
            LinkedHashMap<Integer, StickerItem> addItems = stickerview.getBank();
            if (null != addItems) {
                for (Integer id1 : addItems.keySet()) {
                    StickerItem item = addItems.get(id1);
                    // A copy gets the inverse added on, so the sticker keeps its own view-space
                    // matrix.
                    Matrix drawMatrix = new Matrix(item.matrix);
                    drawMatrix.postConcat(m);
                    canvas.drawBitmap(item.bitmap, drawMatrix, null);
                }
            }

            LinkedHashMap<Integer, TextItem> addItems1 = labeltextview.getBank();
            if (null != addItems1) {
                for (Integer id1 : addItems1.keySet()) {
                    TextItem item = addItems1.get(id1);
                    // Text items receive the forward display matrix rather than the inverse, and
                    // are drawn after every sticker, so labels end up on top.
                    item.drawText(canvas, touchMatrix);
                }
            }

            // 存储新合成的图片

            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // "HH" is the 24-hour clock, so 13:05:09 formats as 130509. Saves within the same
            // second share one name.
            String filename  = sdf.format(new Date());
            saveBitmap(resultBit, Util.getScreenShotSaveOnPath()
                    + filename + ".png");
            // The composited bitmap is handed to onPostExecute, which reports the result only
            // through saveFailed.
            return resultBit;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // Runs on the main thread after saveBitmap has returned, so saveFailed already holds
            // this save's outcome.
            if (saveFailed) {
                CustomToast.showToast(mContext, "保存失败", CustomToast.FAILURE);
            } else {
                CustomToast.showToast(mContext, "已保存到相册", CustomToast.SUCCESS_SAVED);
            }
        }

        @Override
        protected void onCancelled(Bitmap result) {
            super.onCancelled(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
