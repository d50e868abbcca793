/*
 * A search screen with up to three tabs, each backed by an OutSearchSeedFragment chosen by a tag.
 * The tab labels, the tags and the starting tab index come from intent extras. initView reads them
 * and sets the search hint, setListeners labels and checks the radio buttons, and setData builds
 * the fragments and shows the starting one. onClick swaps fragments when a tab is tapped and
 * passes the search text to the visible fragment through OutSearchInterdace. mLastIndex is the
 * shared state that ties all of this together: it always indexes the tab that is currently shown.
 */
package com.lansara.weitaomi.ui.mi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lansara.weitaomi.R;
import com.lansara.weitaomi.base.BaseAppActivity;
import com.lansara.weitaomi.ui.mi.fragment.OutSearchSeedFragment;
import com.lansara.weitaomi.utils.FragmentSeleBuilder;

public class OutSearchActivity extends BaseAppActivity implements View.OnClickListener {
    /**
     * Both arrays are parallel: entry i of the texts labels tab i, and entry i of the tags creates
     * and names that tab's fragment.
     */
    public static final String KEY_NAVIGATION_TEXTS = "key_navigation_texts";
    public static final String KEY_NAVIGATION_TAGS = "key_navigation_tags";
    public static final String ESSAY = "essay";
    public static final String POST = "post";
    public static final String RICE_BALL = "riceBall";


    public String[] navigationTexts;
    public String[] navigationTags;
    public Fragment[] mFragments;
    /**
     * The index of the visible tab. It is the fragment hidden on the next switch and the one that
     * receives searches, so it must change only after showFragment has run.
     */
    private int mLastIndex = 0;

    private RadioGroup group;
    private EditText mEtSearch;

    @Override
    protected int setRes() {
        return R.layout.activity_out_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        navigationTexts = getIntent().getExtras().getStringArray(KEY_NAVIGATION_TEXTS);
        navigationTags = getIntent().getExtras().getStringArray(KEY_NAVIGATION_TAGS);
        // Bundle.getInt returns 0 when "index" is missing, so the first tab is shown by default.
        mLastIndex = getIntent().getExtras().getInt("index");

        group = (RadioGroup) findViewById(R.id.group);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mEtSearch.setHint("搜索" + navigationTexts[mLastIndex]);
        setListeners();
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.searchCancle).setOnClickListener(this);
        findViewById(R.id.btnSearch).setOnClickListener(this);

        // Radio buttons are matched to array entries by child position, so navigationTexts needs
        // at least as many entries as the group has children.
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setOnClickListener(this);

            ((RadioButton) group.getChildAt(i)).setText(navigationTexts[i]);
            // Every child is set checked or unchecked, so only the starting tab is selected
            // whatever the layout's default is.
            if (mLastIndex == i) {
                ((RadioButton) group.getChildAt(i)).setChecked(true);
            } else {
                ((RadioButton) group.getChildAt(i)).setChecked(false);
            }
        }
    }

    @Override
    protected void setData() {
        // Only three slots, one per tab, so at most three navigation texts fit in the loop below.
        mFragments = new Fragment[3];

        for (int i = 0; i < navigationTexts.length; i++) {
            mFragments[i] = OutSearchSeedFragment.newInstance(navigationTags[i]);
        }

        // null is passed as the fragment to hide, because nothing is shown yet on first display.
        FragmentSeleBuilder.showFragment(null, mFragments[mLastIndex], getSupportFragmentManager(), R.id.fragments,
                navigationTags[mLastIndex]);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the fade animations replace the default exit transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchCancle:
                finish();
                break;
            case R.id.btnSearch:
                ((OutSearchInterdace) mFragments[mLastIndex]).onEditContent(mEtSearch.getText().toString().trim(), 2);
                break;
            case R.id.essay:
                mEtSearch.setHint("搜索" + navigationTexts[0]);
                if (mFragments[0].isAdded()) {
                    // The old tab, at mLastIndex, is hidden and tab 0 is shown before the index is
                    // updated; updating it first would make the call hide the tab it is showing.
                    FragmentSeleBuilder.showFragment(mFragments[mLastIndex], mFragments[0], getSupportFragmentManager(), R.id.fragments,
                            navigationTags[0]);
                } else {
                    FragmentSeleBuilder.showFragment(mFragments[mLastIndex], mFragments[0], getSupportFragmentManager(), R.id.fragments,
                            navigationTags[0]);
                }
                mLastIndex = 0;
                break;
            case R.id.post:
                // 动态搜索
                mEtSearch.setHint("搜索" + navigationTexts[1]);
                if (mFragments[1].isAdded()) {
                    FragmentSeleBuilder.showFragment(mFragments[mLastIndex], mFragments[1], getSupportFragmentManager(), R.id.fragments,
                            navigationTags[1]);
                } else {
                    FragmentSeleBuilder.showFragment(mFragments[mLastIndex], mFragments[1], getSupportFragmentManager(), R.id.fragments,
                            navigationTags[1]);
                }
                mLastIndex = 1;
                break;
            case R.id.rice_ball:
                // 饭团搜索
                mEtSearch.setHint("搜索" + navigationTexts[2]);
                if (mFragments[2].isAdded()) {
                    FragmentSeleBuilder.showFragment(mFragments[mLastIndex], mFragments[2], getSupportFragmentManager(), R.id.fragments,
                            navigationTags[2]);
                } else {
                    FragmentSeleBuilder.showFragment(mFragments[mLastIndex], mFragments[2], getSupportFragmentManager(), R.id.fragments,
                            navigationTags[2]);
                }
                mLastIndex = 2;
                break;
        }
    }

    /**
     * Callback that the tab fragments implement so the activity can hand them the trimmed search
     * text and a type code.
     */
    public interface OutSearchInterdace {
        void onEditContent(String content, int type);
    }
}
