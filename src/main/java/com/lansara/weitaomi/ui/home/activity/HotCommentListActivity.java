/*
 * Shows a list of hot comments passed in through the "hotComment" intent extra, using an adapter
 * built by CommentViewController, and hands the same list back as its result when it closes.
 * Tapping a comment opens the comment list screen for a result, and those results are forwarded to
 * the controller. Replies reported through onUpdateSecondComment2 are inserted into the matching
 * comment in place, so the list returned by finish carries them.
 */
package com.lansara.weitaomi.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.bean.CommentItemInfo;
import com.lansara.weitaomi.bean.message.AppInfo;
import com.lansara.weitaomi.ui.base.BaseActivity;
import com.lansara.weitaomi.ui.home.HotCommentAdapter;
import com.lansara.weitaomi.ui.home.comment.CommentViewController;
import com.lansara.weitaomi.utils.ViewUtils;

import java.util.ArrayList;

public class HotCommentListActivity extends BaseActivity implements View.OnClickListener, CommentViewController.CommentListCallback {

    private static final int REQUEST_LOGIN = 3000 + 7;
    private static final int REQUEST_START_COMMENT_LIST = 3000 + 9;
    private HotCommentAdapter hotCommentAdapter;
    private ListView mCommentReplyList;
    private CommentViewController mCommentViewController;
    /**
     * The list received from the intent. The adapter gets the same CommentInfo references, so an
     * edit to one comment shows in both places, and finish returns this list.
     */
    private ArrayList<CommentItemInfo.CommentInfo> commentInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_comment_list);

        // Unchecked cast of the serialized extra; initCommentView adds its contents to the adapter
        // right away, so the extra must be present.
        commentInfos = (ArrayList<CommentItemInfo.CommentInfo>) getIntent().getSerializableExtra("hotComment");
        initCommentView();
    }

    private void initCommentView() {
        findViewById(R.id.message_back_pre).setOnClickListener(this);
        ((TextView) findViewById(R.id.message_title)).setText("全部热评");
        mCommentReplyList = (ListView) findViewById(R.id.list_view);
        mCommentViewController = new CommentViewController(this, null, null);
        mCommentViewController.setOperateHotCommentsCallback(new CommentViewController.HotCommentListCallback() {
            @Override
            public void onStartCommentList(CommentItemInfo.CommentInfo commentInfo, boolean isHot, int position) {
                startActivityForResult(new Intent(HotCommentListActivity.this, AppInfo.ACT_APP_COMMENT_LIST)
                        .putExtra("comment", commentInfo)
                        .putExtra("isHot", isHot)
                        .putExtra("position", position), REQUEST_START_COMMENT_LIST);

            }

            @Override
            public void onUpdateSecondComment(CommentItemInfo.CommentInfo commentInfo, int position) {
                // Opens the same screen without the isHot flag; the position is sent under both
                // "position" and "location".
                startActivityForResult(new Intent(HotCommentListActivity.this, AppInfo.ACT_APP_COMMENT_LIST)
                        .putExtra("comment", commentInfo)
                        .putExtra("position", position)
                        .putExtra("location", position), REQUEST_START_COMMENT_LIST);
            }
        });
        hotCommentAdapter = mCommentViewController.createHotCommentAdapter();
        mCommentReplyList.setAdapter(hotCommentAdapter);
        hotCommentAdapter.hotCommentList.addAll(commentInfos);
        hotCommentAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_back_pre:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, but super is still called for every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_START_COMMENT_LIST:
                    if (mCommentViewController != null) {
                        mCommentViewController.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                case REQUEST_LOGIN:
                    ViewUtils.showToast(HotCommentListActivity.this, R.string.login_success, Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // Every close, including the back button in onClick, returns RESULT_OK with the possibly
        // updated list so the caller can refresh its copy.
        setResult(RESULT_OK, new Intent().putExtra("hotComment", commentInfos));
        super.finish();
    }

    @Override
    public void onUpdateSecondComment2(CommentItemInfo.SecondCommentInfo responseComment, int location) {
        // location must be a valid index into commentInfos. A reply belongs here when its
        // commentFirstId matches this comment's id or this comment's own commentFirstId. For
        // example, comment id 42 and reply commentFirstId 42 put the reply at index 0 and raise
        // replyNumber from 3 to 4.
        CommentItemInfo.CommentInfo commentInfo = commentInfos.get(location);
        if (commentInfo.id == responseComment.commentFirstId || commentInfo.commentFirstId == responseComment.commentFirstId) {
            // If the reply list is null nothing changes, not even replyNumber.
            if (commentInfo.newsSecondCommentDtoList != null) {
                commentInfo.newsSecondCommentDtoList.add(0, responseComment);
                commentInfo.replyNumber++;
            }
        }

    }
}
