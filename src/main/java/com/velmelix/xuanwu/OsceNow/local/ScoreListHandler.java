/*
 * Applies the results of OnlineFragment's mark-sheet fetch to the list view. Message 1 handles a
 * received page: on a reload it clears both lists, then collects sheets whose IsTop is not "0"
 * into searchedMarkSheets and appends the whole page to pagedMarkSheets. It then advances
 * pageIndex, sorts, rebuilds the indexes and gives searchedMarkSheets to the adapter together with
 * a footer hint. Message 2 appends the page to pagedMarkSheets, gives that list to the adapter and
 * switches to the no-data text. reloadFlag is cleared after each, so only the first page after a
 * reload clears the lists.
 */
package com.velmelix.xuanwu.OsceNow.local;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;

import com.velmelix.xuanwu.CenteredImageSpan;
import com.velmelix.xuanwu.GlobalSetting;
import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.DeviceUtils;

/**
 * 处理handler发送的消息
 */

class ScoreListHandler extends Handler {
    final OnlineFragment fragment;

    ScoreListHandler(OnlineFragment onlineFragment) {
        this.fragment = onlineFragment;
    }

    @Override
    @SuppressLint({"HandlerLeak"})
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what)
        {
            case 1: //更新界面
                // Footer, pull-load and auto-load are switched on first; the page-size check below
                // switches them off again when fewer top sheets than a page arrived.
                fragment.listView.footerView.setVisibility(View.VISIBLE);
                fragment.listView.setPullLoadEnable(true);
                fragment.listView.setAutoLoadEnable(true);
                GlobalSetting global = (GlobalSetting) fragment.getActivity().getApplication();
                // showingSearchResults and the offline flag start false for every page and become
                // true only when the loop finds at least one top sheet.
                fragment.showingSearchResults = false;
                global.setOffline(false);
                // When the fetched list is null, nothing below runs: the dialog stays up and
                // reloadFlag stays set, so the next page still clears the lists.
                if (fragment.markSheet.mark_sheet_list != null) {
                    fragment.loadingDialog.dismiss();

                    if (fragment.reloadFlag)
                    {
                        fragment.pagedMarkSheets.clear();
                        fragment.searchedMarkSheets.clear();
                    }

                    // count tallies the top sheets of this page only, not those kept from earlier
                    // pages.
                    int count = 0;
                    for(int i = 0; i < fragment.markSheet.mark_sheet_list.size(); i++)
                    {
                        //收集置顶的评分表
                        if (!fragment.markSheet.mark_sheet_list.get(i).IsTop
                                .equals("0"))
                        {
                            fragment.searchedMarkSheets.add(fragment.markSheet.mark_sheet_list.get(i));
                            fragment.showingSearchResults = true;
                            global.setOffline(true);
                            count++;
                        }
                    }

                    // Page size is 20 on tablets and 10 otherwise. For example, 7 top sheets on a
                    // phone gives 7 < 10, so the end-of-list hint is shown and pull-loading is
                    // turned off; with no top sheets the same happens regardless of count.
                    int changePageNum = DeviceUtils.isTablet(fragment.activity)?20:10;
                    if (!fragment.showingSearchResults || count < changePageNum)
                    {
                        fragment.listView.footerView.setVisibility(View.GONE);
                        fragment.listView.setPullLoadEnable(false);
                        Spannable wordtoSpan = new SpannableStringBuilder("~~我是有底线的~~\n  在管理端将评分表由 123，即可预览并使用。");
                        ImageSpan span1 = new CenteredImageSpan(fragment.activity, R.drawable.u238, ImageSpan.ALIGN_BASELINE);
                        // The three image spans cover characters 23, 24 and 25, which are the
                        // digits "1", "2" and "3" after the newline, so each digit is drawn as an
                        // icon.
                        wordtoSpan.setSpan(span1, 23, 24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ImageSpan span2 = new CenteredImageSpan(fragment.activity, R.drawable.u3676, ImageSpan.ALIGN_BASELINE);
                        wordtoSpan.setSpan(span2, 24, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        ImageSpan span3 = new CenteredImageSpan(fragment.activity, R.drawable.u232, ImageSpan.ALIGN_BASELINE);
                        wordtoSpan.setSpan(span3, 25, 26, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        fragment.listView.footerView.hintView.setText(wordtoSpan);
                        fragment.listView.footerView.hintView.setGravity(Gravity.CENTER);
                        // This update happens before the page is appended and sorted; the branches
                        // below update the adapter again with the final order.
                        fragment.adapter.update(fragment.searchedMarkSheets, fragment.markIndexes);
                    }

                    for(int i = 0; i < fragment.markSheet.mark_sheet_list.size(); i++)
                    {
                        // Every sheet of the page is appended, top or not, so top sheets end up in
                        // both lists.
                        fragment.pagedMarkSheets.add(fragment.markSheet.mark_sheet_list.get(i));
                    }
                    // pageIndex advances once per delivered page, including the first page after a
                    // reload.
                    fragment.pageIndex ++;

                    if (!fragment.showingSearchResults)
                    {
                        // firstRun true sorts descending and false sorts ascending;
                        // SortButtonListener flips this flag.
                        if (fragment.firstRun)
                        {
                            fragment.sortDescending(fragment.pagedMarkSheets);
                        }
                        else
                        {
                            fragment.sortAscending(fragment.pagedMarkSheets);
                        }

                        fragment.buildMarkIndexes();

                        // No top sheet was found, so searchedMarkSheets is empty; the footer says
                        // there are no sheets and pull-loading stays off.
                        if (fragment.searchedMarkSheets.size() == 0)
                        {
                            fragment.listView.setPullLoadEnable(false);
                            fragment.listView.footerView.hintView.setText("~~暂无评分表~~");
                            Spannable wordtoSpan = new SpannableStringBuilder("~~暂无评分表~~\n  在管理端将评分表由 123，即可预览并使用。");
                            ImageSpan span1 = new CenteredImageSpan(fragment.activity, R.drawable.u238, ImageSpan.ALIGN_BASELINE);
                            // "~~暂无评分表~~" is one character shorter than "~~我是有底线的~~", so the
                            // digits, and therefore the spans, start at 22.
                            wordtoSpan.setSpan(span1, 22, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            ImageSpan span2 = new CenteredImageSpan(fragment.activity, R.drawable.u3676, ImageSpan.ALIGN_BASELINE);
                            wordtoSpan.setSpan(span2, 23, 24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            ImageSpan span3 = new CenteredImageSpan(fragment.activity, R.drawable.u232, ImageSpan.ALIGN_BASELINE);
                            wordtoSpan.setSpan(span3, 24, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            fragment.listView.footerView.hintView.setText(wordtoSpan);
                            fragment.adapter.update(fragment.searchedMarkSheets, fragment.markIndexes);
                        }
                        else
                        {
                            // This text has no newline, so the digits again sit at positions 22 to
                            // 24.
                            Spannable wordtoSpan = new SpannableStringBuilder("~~我是有底线的~~  在管理端将评分表由 123，即可预览并使用。");
                            ImageSpan span1 = new CenteredImageSpan(fragment.activity, R.drawable.u238, ImageSpan.ALIGN_BASELINE);
                            wordtoSpan.setSpan(span1, 22, 23, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            ImageSpan span2 = new CenteredImageSpan(fragment.activity, R.drawable.u3676, ImageSpan.ALIGN_BASELINE);
                            wordtoSpan.setSpan(span2, 23, 24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            ImageSpan span3 = new CenteredImageSpan(fragment.activity, R.drawable.u232, ImageSpan.ALIGN_BASELINE);
                            wordtoSpan.setSpan(span3, 24, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            fragment.listView.footerView.hintView.setText(wordtoSpan);
                            fragment.adapter.update(fragment.searchedMarkSheets, fragment.markIndexes);
                        }
                    }
                    else
                    {
                        // Top sheets were found, so only that list is sorted and shown.
                        if (fragment.firstRun)
                        {
                            fragment.sortDescending(fragment.searchedMarkSheets);
                        }
                        else
                        {
                            fragment.sortAscending(fragment.searchedMarkSheets);
                        }
                        fragment.buildMarkIndexes();
                        fragment.adapter.update(fragment.searchedMarkSheets, fragment.markIndexes);
                    }
                    fragment.reloadFlag=false;
                }
                break;
            case 2: //没有数据，显示无数据界面
                fragment.listView.footerView.setVisibility(View.GONE);
                // On a reload this message clears only pagedMarkSheets; searchedMarkSheets is left
                // as it is.
                if (fragment.reloadFlag)
                {
                    fragment.pagedMarkSheets.clear();
                }

                // Unlike message 1, this branch reads mark_sheet_list without a null check, so the
                // sender must supply a list, even an empty one.
                for(int i = 0; i < fragment.markSheet.mark_sheet_list.size(); i++)
                {
                    fragment.pagedMarkSheets.add(fragment.markSheet.mark_sheet_list.get(i));
                }
                fragment.pageIndex ++;

                fragment.buildMarkIndexes();
                fragment.adapter.update(fragment.pagedMarkSheets, fragment.markIndexes);

                fragment.reloadFlag=false;

                // The network-error panel is hidden and the no-data text is shown even when the
                // appended page contained items.
                fragment.networkErrorLayout.setVisibility(View.GONE);
                fragment.noDataText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
