/*
 * Renders a list of mark sheets as selectable rows, showing each sheet's URL-decoded name with a
 * selected background and icon. Callers choose the mode at construction. Mode 1 highlights the
 * single row at selectedPosition, and any other mode highlights every row whose position is in
 * selectedIds. Both selection fields are public and are read only in getView, so changes to them
 * show once the list redraws its rows.
 */
package com.velmelix.xuanwu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormeza.model.MarkSheet;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.TreeSet;

public class MarkSheetAdapter extends BaseAdapter {

  private LayoutInflater      inflater;
  private List<MarkSheet.MarkData> data;
  private Context             context;                           //上下文
  /**
   * Shared scratch holder; getView reassigns it on every call before use.
   */
  private ViewHolder          holder;                            //内部类
  public int                  selectedPosition = -1;             // 选中的位置, 单选模式使用，多选不使用
  public TreeSet<Long>        selectedIds      = new TreeSet<Long>(); // 选中的Id, 多选模式使用，单选不使用
  private int                 mode; // 模式：单选/多选

  /**
   * 构造函数
   */
  public MarkSheetAdapter( Context context, List<MarkSheet.MarkData> data, int mode ) {
    this.data = data;
    this.inflater = LayoutInflater.from( context );  //获取LayoutInflater实例
    this.context = context;   //获取上下文
    this.mode = mode;
  }

  @Override
  public int getCount() {
    return data.size();
  }

  @Override
  public Object getItem( int arg0 ) {
    // Returns null for every position, so rows come only from the list given to the constructor.
    return null;
  }

  @Override
  public long getItemId( int arg0 ) {
    return 0;
  }

  @Override
  public View getView( int position, View convertView, ViewGroup parent ) {

    // A new row is inflated and its child views are looked up once, then cached in the tag so
    // recycled rows skip the lookups.
    if ( convertView == null ) {
      holder = new ViewHolder();
      convertView = inflater.inflate( R.layout.mark_sheet_list_item, null );
      holder.mainLayout = (LinearLayout)convertView.findViewById( R.id.listMain );
      holder.title = (TextView)convertView.findViewById( R.id.text );
      holder.selectedIcon = (ImageView)convertView.findViewById( R.id.selected );

      ScreenUtils.scalePadding( holder.mainLayout, true );
      convertView.setTag( holder );
    } else {
      holder = (ViewHolder)convertView.getTag();
    }

    //设置TextView的文本内容
    try {
      holder.title.setText( URLDecoder.decode( data.get( position ).MS_Name, "UTF-8" ) );
    } catch ( UnsupportedEncodingException e ) {
      e.printStackTrace();
    }

    // Both branches set every state explicitly, because a recycled row may still show the previous
    // row's selection.
    if ( mode == 1 ) {  // 单选
      if ( selectedPosition == position ) {
        holder.mainLayout.setBackgroundResource( R.drawable.corner_selected );  // 设置选中时背景
        holder.selectedIcon.setVisibility( View.VISIBLE );              // 显示选中图标
      } else {
        holder.mainLayout.setBackgroundResource( R.drawable.corner_noselect );  // 设置默认(没选中)时背景
        holder.selectedIcon.setVisibility( View.GONE );                   // 不显示选中图标
      }
    } else {  // 多选
      // The position is cast to long so it boxes to Long; an int would box to Integer and never
      // equal an element of the set.
      if ( selectedIds.contains( (long)position ) ) {
        holder.mainLayout.setBackgroundResource( R.drawable.corner_selected );  // 设置选中时背景
        holder.selectedIcon.setVisibility( View.VISIBLE );                  // 显示选中图标
      } else {
        holder.mainLayout.setBackgroundResource( R.drawable.corner_noselect );  // 设置默认(没选中)时背景
        holder.selectedIcon.setVisibility( View.GONE );                   // 不显示选中图标
      }
    }
    return convertView;
  }

  /**
   * 内部类，用来缓存控件
   */
  public class ViewHolder {
    public LinearLayout mainLayout;
    public TextView     title;
    public ImageView    selectedIcon;
  }

}
