/*
 * Reacts to the yes/no toggle of a SegmentSeekBarViewForNewGroup item. The checked state picks an
 * entry from the item's detail list, and that entry's score and URL-decoded text fill the view's
 * score and detail fields. The result then goes to the view's segment listener together with the
 * yes/no index. When scoring is disabled and No is chosen, a warning dialog is shown first.
 */
package com.velmelix.xuanwu;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import com.tormeza.model.MarkSheet;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

class DetailItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SegmentSeekBarViewForNewGroup newGroupView;

    DetailItemCheckedListener(SegmentSeekBarViewForNewGroup newGroupView) {
        this.newGroupView = newGroupView;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // 仅针对yes选择1，针对no选择0
        int index = isChecked ? 1 : 0;
        try {
            // The dialog does not block, so the rest of the method runs at once while it is still
            // open.
            if (!newGroupView.scoreEnabled && index == 0) {
                new AlertDialog.Builder(newGroupView.getContext(), AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle("提示").setMessage("由于当前计分规则为选择No即视为不合格，得分将为0！")
                        .setPositiveButton("确定", new WarningDialogClickListener(this)).show();
            }
            if (newGroupView.childrenItem != null && newGroupView.childrenItem.item_detail_list != null && newGroupView.childrenItem.item_detail_list.size() > 0) {
                // Index 0 reads the first detail entry and index 1 the second.
                MarkSheet.detail_item itemDetail = newGroupView.childrenItem.item_detail_list.get(index);
                newGroupView.textValue.setText(itemDetail.MSIRD_Score);
                // Decoding as UTF-8 turns the stored escaped text into display text, e.g. a + or
                // %20 becomes a space.
                newGroupView.detailValue.setText(URLDecoder.decode(itemDetail.MSIRD_Item, "UTF-8"));
            }

            if (newGroupView.onSegmentViewClickListener != null) {
                // 扩展参数
                HashMap<String, Object> ex = new HashMap<String, Object>();
                ex.put("totalScore", newGroupView.textValue.getText().toString());
                ex.put("yesorno", String.valueOf(index));
                ex.put("detailContent", newGroupView.detailValue.getText().toString());
                // The map carries totalScore, yesorno ("1" or "0") and detailContent; the view's
                // tag must hold an Integer for the cast.
                newGroupView.onSegmentViewClickListener.onSegmentClick(newGroupView.groupId, newGroupView.childId,
                        newGroupView.minusButton, ex, (Integer) newGroupView.getTag());
            }
        } catch (UnsupportedEncodingException e) {
            // A decoding failure also skips the listener call, since that call sits in the same
            // try block.
            e.printStackTrace();
        }
    }
}
