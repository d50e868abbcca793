/*
 * Bottom-docked dialog for writing a comment, optionally with up to 9 images from the Album
 * picker. newInstance packs the action, hint, default text and type into arguments; onAttach reads
 * them, onViewCreated builds the views, and handleAction either raises the keyboard or opens the
 * picker straight away. Picked images are kept in two parallel lists: the AlbumFile list handed
 * back to the caller, and the icon list shown in a horizontal strip. Deleting from the strip
 * removes the entry from both. Publishing passes the files and text to the
 * AddCommentDialogListener, while a separate CommentTextListener receives the text after every
 * edit.
 */
package com.lansara.weitaomi.ui.mi.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.AddCommentIconInfo;
import com.lansara.weitaomi.ui.adapter.AddCommentIconAdapter;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class AddCommentDialogFragment extends DialogFragment implements View.OnClickListener ,AddCommentIconAdapter.AddCommentIconListener{

    public static final String KEY = AddCommentDialogFragment.class.getSimpleName() + "key";
    public static final String KEY_DEFAULT_MESSAGE = "key_defaultMessage";
    public static final String KEY_HINT = "key_hint";
    public static final String KEY_TYPE =  AddCommentDialogFragment.class.getSimpleName() + "type";
    /**
     * Action values: CLICE_EDIT_TEXT focuses the editor and raises the keyboard, and any other
     * value, such as SELE_IAMGE, opens the image picker at once.
     */
    public static final  int CLICE_EDIT_TEXT = 0 ; //如果是0 则是点击弹出键盘
    public static final int SELE_IAMGE = 1;
    /**
     * Type values: NEWS_TYPE hides the image button, so news comments are text only; POST_TYPE
     * keeps the button.
     */
    public static final int NEWS_TYPE =2; //新闻评论的type
    public static final int POST_TYPE =3; //帖子评论的type
    private Context context;
    private RecyclerView recyclerView;
    private AddCommentIconAdapter mAdapter;
    private List<AddCommentIconInfo> iconInfos;
    private int mAction;
    private EditText comment;
    private String mHint = "";
    private View publish;
    private ImageView seleImage;
    private View cancle;
    private String message;
    private int type;
    private AddCommentDialogListener listener;
    private CommentTextListener commentTextListener;

    /**
     * onAttach reads these arguments without a null check, so create the fragment through this
     * method.
     */
    public static AddCommentDialogFragment newInstance( int action,String hint,String defaultComment,int type) {
        Bundle args = new Bundle();
        args.putInt(KEY, action);
        args.putString(KEY_DEFAULT_MESSAGE, defaultComment);
        args.putString(KEY_HINT, hint);
        args.putInt(KEY_TYPE,type);
        AddCommentDialogFragment fragment = new AddCommentDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Docks the dialog window to the bottom at full width and clears the window background, so
     * only the inflated layout is drawn.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Defaults apply when a key is absent: the keyboard action and the news type.
        mAction = getArguments().getInt(KEY,CLICE_EDIT_TEXT);
        mHint = getArguments().getString(KEY_HINT);
        type = getArguments().getInt(KEY_TYPE,NEWS_TYPE);
        message = getArguments().getString(KEY_DEFAULT_MESSAGE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View decorView = inflater.inflate(R.layout.fragment_add_comment_dialog, container, false);
        // The content slides up from one view height below its place to its resting place over 400
        // ms.
        slideToUp(decorView, getAnimationDuration(), getAnimationListener());
        return decorView;
    }

    /**
     * Selected images, index-aligned with iconInfos: entry i in both lists is the same picture,
     * and onDelete relies on that.
     */
    private ArrayList<AlbumFile> mPhotoFiles;
    private View ll;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both lists must exist before initView, because the icon adapter is built on iconInfos.
        mPhotoFiles = new ArrayList<>();
        iconInfos = new ArrayList<>();
        initView(view);
        setListeners();
    }
    private void setListeners() {
        seleImage.setOnClickListener(this);
        publish.setOnClickListener(this);
        cancle.setOnClickListener(this);
        mAdapter.setonDeleteListeners(this);
        comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(commentTextListener!=null){
                    // Reports the whole current text after every edit, not just the changed part.
                    commentTextListener.onCommentTextListener(editable.toString());
                }
            }
        });
    }
    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new AddCommentIconAdapter(iconInfos);
        recyclerView.setAdapter(mAdapter);
        comment = view.findViewById(R.id.comment);
        comment.setHint(mHint);
        comment.setText(message);
        publish = view.findViewById(R.id.publish);
        seleImage = view.findViewById(R.id.seleImage);
        cancle = view.findViewById(R.id.cancle);
        if(type == NEWS_TYPE){
            seleImage.setVisibility(View.GONE);
        }
        // Runs last in initView, once comment and the other views are found, since both branches
        // use them.
        handleAction();
    }
    private void handleAction() {
        if(mAction == CLICE_EDIT_TEXT){
            comment.setFocusable(true);
            comment.setFocusableInTouchMode(true);
            comment.requestFocus();
            // The keyboard request waits until the dialog is shown, so the focused editor is on
            // screen when showSoftInput runs.
            getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    InputMethodManager imm =
                            (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (comment.isFocused()) {
                        imm.showSoftInput(comment, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }else{
            album();
        }
    }
    /**
     * 选择图片
     */
    private void album() {
        // Multi-select of up to 9 images with a camera option; checkedList pre-ticks the current
        // selection, so reopening the picker edits it rather than starting over.
        Album.image(this) // Image selection.
                .multipleChoice()
                .camera(true)
                .columnCount(3)
                .selectCount(9)
                .checkedList(mPhotoFiles)
                .widget(
                        Widget.newDarkBuilder(context)
                                .title("新建帖子")
                                .build())
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(@NonNull ArrayList<AlbumFile> result) {
                        // The result replaces the selection: both lists are cleared and rebuilt in
                        // the same order, which keeps them index-aligned.
                        mPhotoFiles.clear();
                        iconInfos.clear();
                        mPhotoFiles.addAll(result);
                        for (AlbumFile mPhotoFile : mPhotoFiles) {
                            AddCommentIconInfo info = new AddCommentIconInfo();
                            info.imagePath = mPhotoFile.getPath();
                            iconInfos.add(info);
                        }
                        mAdapter.notifyDataSetChanged();
                        hideOrShowImage();
                    }
                })
                .onCancel(new Action<String>() {
                    // Cancelling leaves the previous selection untouched.
                    @Override
                    public void onAction(@NonNull String result) {
                    }
                })
                .start();
    }
    public void hideOrShowImage(){
        // The thumbnail strip is hidden once the last image is removed and shown again when any
        // image is picked.
        if(iconInfos.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.seleImage:
                album();
                break;
            case R.id.publish:
                // Hands the chosen image files and the editor text to the listener; with no break,
                // control then falls into the cancel case and dismisses the dialog too.
                if(listener != null){
                    listener.onShowData(mPhotoFiles,comment.getText().toString());
                }
            case R.id.cancle:
                dismiss();
                break;
        }
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    public AddCommentDialogFragment setCommentTextListener(CommentTextListener listener){
        this.commentTextListener = listener;
        return this;
    }

    @Override
    public void onDelete(View view, int position) {
        iconInfos.remove(position);
        mPhotoFiles.remove(position);
        mAdapter.notifyItemRemoved(position);
        hideOrShowImage();
    }

    /**
     * 动画相关
     * @param view
     * @param duration
     */
    public void slideToUp(View view, long duration, Animation.AnimationListener listener) {
        // Only the Y offset moves, from 1.0 to 0.0 of the view's own height; fill-after keeps the
        // view at its final place when the animation ends.
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(duration);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);
        //动画监听
        if (listener != null){
            // The listener is attached after startAnimation; the one passed in from onCreateView
            // has empty callbacks.
            slide.setAnimationListener(listener);
        }
    }
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }
        @Override
        public void onAnimationEnd(Animation animation) {
        }
        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    private Animation.AnimationListener getAnimationListener() {
        return animationListener;
    }
    public void setOnPublishListener(AddCommentDialogListener listener){
        this.listener = listener;
    }
    public interface AddCommentDialogListener{
        /**
         * Receives the selected album files and the comment text when publish is pressed.
         */
        void onShowData(List<AlbumFile> images, String comment);
    }
    public interface CommentTextListener{
        /**
         * Receives the full editor text after each change.
         */
        void onCommentTextListener(String str);
    }
    private long getAnimationDuration() {
        return 400;
    }
}
