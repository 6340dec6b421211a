/*
 * Checks the students-per-group count when the soft keyboard closes, then rebuilds the scan
 * screen's list from it. The count in studentCountEdit is reset to 1 when it is empty, "0" or
 * above 50. The search text is copied into activity.searchText. The adapter is then refilled from
 * the record list in normal mode, or from the user list in check-score mode. A count of 1 gives a
 * flat list. Any other count is passed to partitionList and setPagedItems together with a width
 * taken from mainList.
 */
package com.velmelix.xuanwu.OsceNow;

import com.velmelix.xuanwu.tools.DeviceUtils;
import com.velmelix.xuanwu.tools.KeyboardVisibilityListener;

class CountInputListener implements KeyboardVisibilityListener.KeyboardVisibilityCallback {
    final OsceNowScanActivity activity;

    CountInputListener(OsceNowScanActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens when the keyboard appears; all the work waits until it hides.
     */
    @Override
    public void onKeyboardShown(int keyboardHeight) {
    }

    @Override
    public void onKeyboardHidden() {
        // Empty text and "0" are caught first, so the Integer.valueOf call below never has to
        // parse an empty string.
        if (this.activity.studentCountEdit.getText().toString().equals("") || this.activity.studentCountEdit.getText().toString().equals("0")) {
            this.activity.studentCountEdit.setText("1");
            DeviceUtils.showToast("请输入有效数字，一评多最多50人", this.activity);
        } else if (Integer.valueOf(this.activity.studentCountEdit.getText().toString()).intValue() > 50) {
            this.activity.studentCountEdit.setText("1");
            DeviceUtils.showToast("请输入有效数字，一评多最多50人", this.activity);
        } else if (!this.activity.studentCountEdit.getText().equals("") && !this.activity.studentCountEdit.getText().equals("1")) {
            if (!this.activity.isCheckScoreMode) {
            }
        } else {
            this.activity.studentCountEdit.setText("1");
        }
        // The captured search text decides below whether the filtered or the unfiltered source
        // list is shown.
        this.activity.searchText = this.activity.searchView.getText().toString();
        this.activity.searchView.setCursorVisible(false);
        // Keeps the field non-empty so that each Integer.valueOf call below has text to parse.
        if (this.activity.studentCountEdit.getText().toString().equals("")) {
            this.activity.studentCountEdit.setText("1");
        }
        // Normal mode draws from getRecordList; check-score mode, in the else branch, draws from
        // getUserList. A null or empty source list leaves the adapter as it was.
        if (!this.activity.isCheckScoreMode) {
            if (this.activity.globalSetting.getRecordList() != null && this.activity.globalSetting.getRecordList().size() != 0) {
                if (this.activity.searchText.equals("")) {
                    // Any count other than "1" groups the records. The parsed count goes both to
                    // partitionList and to setPagedItems, and the width is mainList's width minus
                    // 20 dp.
                    if (this.activity.studentCountEdit.getText() == null || !this.activity.studentCountEdit.getText().toString().equals("1")) {
                        this.activity.scoreListAdapter.setPagedItems(OsceNowScanActivity.partitionList(this.activity.globalSetting.getRecordList(), Integer.valueOf(this.activity.studentCountEdit.getText().toString()).intValue()), Integer.valueOf(this.activity.studentCountEdit.getText().toString()).intValue(), this.activity.mainList.getWidth() - DeviceUtils.dpToPx(this.activity, 20.0f));
                    } else {
                        this.activity.scoreListAdapter.updateData(this.activity.globalSetting.getRecordList());
                    }
                } else if (this.activity.studentCountEdit.getText() == null || !this.activity.studentCountEdit.getText().toString().equals("1")) {
                    // With a search active and a count other than 1, the grouped records pass
                    // through filterStudentGroups. The 20 dp margin is taken off the width only
                    // when the adapter already holds grouped students.
                    if (this.activity.scoreListAdapter.getGroupedStudents() != null) {
                        this.activity.scoreListAdapter.setPagedItems(this.activity.filterStudentGroups(this.activity.searchText, OsceNowScanActivity.partitionList(this.activity.globalSetting.getRecordList(), Integer.valueOf(this.activity.studentCountEdit.getText().toString()).intValue())), Integer.valueOf(this.activity.studentCountEdit.getText().toString()).intValue(), this.activity.mainList.getWidth() - DeviceUtils.dpToPx(this.activity, 20.0f));
                    } else {
                        this.activity.scoreListAdapter.setPagedItems(this.activity.filterStudentGroups(this.activity.searchText, OsceNowScanActivity.partitionList(this.activity.globalSetting.getRecordList(), Integer.valueOf(this.activity.studentCountEdit.getText().toString()).intValue())), Integer.valueOf(this.activity.studentCountEdit.getText().toString()).intValue(), this.activity.mainList.getWidth());
                    }
                } else {
                    // A count of 1 with a search filters the flat record list with filterStudents
                    // and pushes it through updateData.
                    this.activity.scoreListAdapter.updateData(this.activity.filterStudents(this.activity.searchText, this.activity.globalSetting.getRecordList()));
                }
            }
        } else if (this.activity.globalSetting.getUserList() != null && this.activity.globalSetting.getUserList().size() != 0) {
            if (this.activity.searchText.equals("")) {
                if (this.activity.studentCountEdit.getText() == null || !this.activity.studentCountEdit.getText().toString().equals("1")) {
                    // The unsearched list keeps only users returned by getPendingStudents before
                    // partitioning.
                    this.activity.scoreListAdapter.setPagedItems(OsceNowScanActivity.partitionList(this.activity.getPendingStudents(this.activity.globalSetting.getUserList()), Integer.valueOf(this.activity.studentCountEdit.getText().toString()).intValue()), Integer.valueOf(this.activity.studentCountEdit.getText().toString()).intValue(), this.activity.mainList.getWidth() - DeviceUtils.dpToPx(this.activity, 20.0f), this.activity);
                } else {
                    this.activity.scoreListAdapter.setSearchItems(this.activity.getPendingStudents(this.activity.globalSetting.getUserList()));
                }
            } else if (this.activity.studentCountEdit.getText() == null || !this.activity.studentCountEdit.getText().toString().equals("1")) {
                // The width follows the same margin rule, keyed on getFilterItems. This branch
                // partitions the whole user list, not only the pending users.
                if (this.activity.scoreListAdapter.getFilterItems() != null) {
                    this.activity.scoreListAdapter.setPagedItems(this.activity.filterCheckGroups(this.activity.searchText, OsceNowScanActivity.partitionList(this.activity.globalSetting.getUserList(), Integer.valueOf(this.activity.studentCountEdit.getText().toString()).intValue())), Integer.valueOf(this.activity.studentCountEdit.getText().toString()).intValue(), this.activity.mainList.getWidth() - DeviceUtils.dpToPx(this.activity, 20.0f), this.activity);
                } else {
                    this.activity.scoreListAdapter.setPagedItems(this.activity.filterCheckGroups(this.activity.searchText, OsceNowScanActivity.partitionList(this.activity.globalSetting.getUserList(), Integer.valueOf(this.activity.studentCountEdit.getText().toString()).intValue())), Integer.valueOf(this.activity.studentCountEdit.getText().toString()).intValue(), this.activity.mainList.getWidth(), this.activity);
                }
            } else {
                // Users are filtered by the search text first, and then reduced to the pending
                // ones.
                this.activity.scoreListAdapter.setSearchItems(this.activity.getPendingStudents(this.activity.filterCheckStudents(this.activity.searchText, this.activity.globalSetting.getUserList())));
            }
        }
        // Hides the count field's cursor once editing ends; SearchFocusListener shows it again on
        // a focus change.
        this.activity.studentCountEdit.setCursorVisible(false);
    }
}
