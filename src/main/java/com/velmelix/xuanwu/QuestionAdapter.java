/*
 * Renders a question list as selectable rows labelled code:name, URL-decoded together. Mode 1
 * marks only the row at selectedPosition. Any other mode marks rows whose position is in
 * selectedIds and picks the icon per row: select_un for questions with Is_Must "1" or whose code
 * appears in selectedCodes, and select for the rest. The second constructor supplies
 * selectedCodes; with the first it stays null, so only Is_Must decides the icon.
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

import com.tormeza.model.StudentInfo;
import com.velmelix.xuanwu.tools.ScreenUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.TreeSet;

public class QuestionAdapter extends BaseAdapter {

  private LayoutInflater        inflater;
  private List<StudentInfo.ques_list> questions;
  private Context               context;                           //上下文
  /**
   * Shared scratch holder that getView overwrites on every call before reading it.
   */
  private ViewHolder            holder;                            //内部类
  public int                   selectedPosition = -1;             // 选中的位置, 单选模式使用，多选不使用
  public TreeSet<Long>          selectedIds      = new TreeSet<Long>(); // 选中的Id, 多选模式使用，单选不使用
  private int                  mode; // 模式：单选/多选
  /**
   * Comma-separated question codes, for example "A1,B2", each matched exactly against the Qu_Code
   * of selected rows.
   */
  private String                selectedCodes;

  /**
   * 构造函数
   */
  public QuestionAdapter( Context context, List<StudentInfo.ques_list> questions, int mode ) {
    this.questions = questions;
    this.inflater = LayoutInflater.from( context );  //获取LayoutInflater实例
    this.context = context;   //获取上下文
    this.mode = mode;
  }

  /**
   * 构造函数
   */
  public QuestionAdapter( Context context, List<StudentInfo.ques_list> questions, int mode, String selectedCodes ) {
    this.questions = questions;
    this.inflater = LayoutInflater.from( context );  //获取LayoutInflater实例
    this.context = context;   //获取上下文
    this.mode = mode;
    this.selectedCodes = selectedCodes;
  }

  @Override
  public int getCount() {
    return questions.size();
  }

  @Override
  public Object getItem( int arg0 ) {
    return null;
  }

  @Override
  public long getItemId( int arg0 ) {
    return 0;
  }

  @Override
  public View getView( int position, View convertView, ViewGroup parent ) {

    // Child views are looked up once per inflated row and cached in its tag for reuse.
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
      // The code and name are joined before decoding, so the colon always appears, even when the
      // name is empty.
      holder.title.setText( URLDecoder.decode( questions.get( position ).Qu_Code + ":" + questions.get( position ).MS_Name, "UTF-8" ) );
    } catch ( UnsupportedEncodingException e ) {
      e.printStackTrace();
    }

    if ( mode == 1 ) {  // 单选
      if ( selectedPosition == position ) {
        holder.mainLayout.setBackgroundResource( R.drawable.corner_selected );  // 设置选中时背景
        holder.selectedIcon.setVisibility( View.VISIBLE );              // 显示选中图标
      } else {
        holder.mainLayout.setBackgroundResource( R.drawable.corner_noselect );  // 设置默认(没选中)时背景
        holder.selectedIcon.setVisibility( View.GONE );                   // 不显示选中图标
      }
    } else {  // 多选
      // Cast to long so the boxed value is a Long; an Integer would never equal a stored element.
      if ( selectedIds.contains( (long)position ) ) {
        // A null Is_Must is treated like any value other than "1", which gives the select icon.
        if ( questions.get( position ).Is_Must != null && questions.get( position ).Is_Must.equals( "1" ) ) {
          holder.mainLayout.setBackgroundResource( R.drawable.corner_selected );  // 设置选中时背景
          holder.selectedIcon.setVisibility( View.VISIBLE );                  // 显示选中图标
          holder.selectedIcon.setBackground( context.getResources().getDrawable( R.drawable.select_un ) );
        } else {
          holder.mainLayout.setBackgroundResource( R.drawable.corner_selected );  // 设置选中时背景
          holder.selectedIcon.setVisibility( View.VISIBLE );                  // 显示选中图标
          holder.selectedIcon.setBackground( context.getResources().getDrawable( R.drawable.select ) );
        }
        // This check runs after the Is_Must choice and can only turn the icon into select_un.
        // Example: with codes "A1,B2", a selected optional row with Qu_Code B2 first gets select,
        // then select_un; an unselected B2 row is never checked.
        if ( selectedCodes != null ) {
          for ( int i = 0; i < selectedCodes.split( "," ).length; i++ ) {
            if ( questions.get( position ).Qu_Code.equals( selectedCodes.split( "," )[i] ) ) {
              holder.mainLayout.setBackgroundResource( R.drawable.corner_selected );  // 设置选中时背景
              holder.selectedIcon.setVisibility( View.VISIBLE ); // 显示选中图标
              holder.selectedIcon.setBackground( context.getResources().getDrawable( R.drawable.select_un ) );
            }
          }
        }
      } else {
        // Unselected rows are reset fully, because a recycled view may still carry a selected
        // background and icon.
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
