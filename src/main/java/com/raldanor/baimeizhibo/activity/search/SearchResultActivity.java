/*
 * Shows search results for one keyword across four tabbed pages, backed by the SearchAll,
 * SearchUser, SearchTopic and SearchVideo fragments in a ViewPager. The keyword arrives as the
 * "mKeyWord" intent extra, is kept in keyWord, and is handed only to the fragment of the currently
 * selected page. Changing page, submitting a new query, or calling selectTab sends keyWord to that
 * page again. initView has to build the fragments and the pager before initData runs the first
 * search, because search indexes into the fragments list.
 */
package com.raldanor.baimeizhibo.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import com.raldanor.baimeizhibo.R;
import com.raldanor.baimeizhibo.base.BaseActivity;
import com.raldanor.baimeizhibo.fragment.search.SearchAllFragment;
import com.raldanor.baimeizhibo.fragment.search.SearchTopicFragment;
import com.raldanor.baimeizhibo.fragment.search.SearchUserFragment;
import com.raldanor.baimeizhibo.fragment.search.SearchVideoFragment;
import com.raldanor.baimeizhibo.widget.CustomViewPager;
import com.raldanor.baimeizhibo.widget.searchview.SearchView;

import java.util.ArrayList;

public class SearchResultActivity extends BaseActivity {

    /**
     * Indexed by pager position, so its order and length have to match the fragments added in
     * initView.
     */
    private String[] titles = {"全部", "用户", "话题", "视频" };
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private XTabLayout tabLayout;
    private SearchView searchView;
    private CustomViewPager viewPager;
    /**
     * Index of the selected page, starting at 0 for the all-results page; it decides which
     * fragment search() updates.
     */
    private int currentPosition;
    /**
     * Last searched keyword, sent again whenever the selected page changes.
     */
    private String keyWord;

    public static void start(Context context, String keyWord) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        // This key has to match the one read in initData.
        intent.putExtra("mKeyWord", keyWord);
        context.startActivity(intent);
    }

    /**
     * Serves pages straight from the fragments list, so the page count is whatever initView added,
     * which is four here.
     */
    FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        setupStatusBar();
        initView();
        initData();
    }

    private void initData() {
        // If the extra is absent, keyWord is null and is passed on unchanged.
        keyWord = getIntent().getStringExtra("mKeyWord");
        // currentPosition is still 0 here, so the first search goes to the all-results fragment.
        search(keyWord);
        searchView.searchEdit.setText(keyWord);
    }

    private void initView() {
        searchView = findViewById(R.id.search_view);
        tabLayout = findViewById(R.id.tablayout);
        tabLayout.setTabGravity(XTabLayout.GRAVITY_CENTER);
        tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);

        // The order here fixes each fragment's position and has to match the casts in search: 0 is
        // All, 1 is User, 2 is Topic and 3 is Video.
        fragments.add(SearchAllFragment.newInstance(""));
        fragments.add(SearchUserFragment.newInstance(""));
        fragments.add(SearchTopicFragment.newInstance(""));
        fragments.add(SearchVideoFragment.Companion.newInstance());

        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every fragment alive once it has been created, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        searchView.setOnClickSearch(searchStr -> {
            // Storing the query first means later page switches send this new keyword, not the
            // initial one.
            keyWord = searchStr;
            search(searchStr);
        });
        searchView.setOnClickBack(() -> {
            finish();
        });

        // Tapping the container collapses the search view and hides the keyboard.
        findViewById(R.id.container).setOnClickListener(v -> {
            searchView.hide();
            QMUIKeyboardHelper.hideKeyboard(searchView.searchEdit);
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition is updated before search so the keyword reaches the newly
                // selected page; for example, selecting page 2 calls
                // SearchTopicFragment.setKeyword.
                currentPosition = position;
                search(keyWord);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Casts by position and relies on the fragment order set in initView; positions outside 0 to 3
     * do nothing. Every switch to a page sends the keyword again, even if it has not changed.
     */
    private void search(String keyword) {
        //把关键词交给当前分页的fragment
        switch (currentPosition) {
            case 0:
                ((SearchAllFragment) fragments.get(currentPosition)).setKeyword(keyword);
                break;
            case 1:
                ((SearchUserFragment) fragments.get(currentPosition)).setKeyword(keyword);
                break;
            case 2:
                ((SearchTopicFragment) fragments.get(currentPosition)).setKeyword(keyword);
                break;
            case 3:
                ((SearchVideoFragment) fragments.get(currentPosition)).setKeyword(keyword);
                break;
            default:
                break;
        }
    }


    /**
     * 选中指定分页
     */
    public void selectTab(int position) {
        // position has to index an existing tab, 0 to 3 here; currentPosition is set before search
        // so the keyword goes to that page's fragment.
        tabLayout.getTabAt(position).select();
        currentPosition = position;
        search(keyWord);
    }


}
