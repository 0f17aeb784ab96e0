/*
 * Shows a small centered message popup, inflated from view_public_popup, holding a text line and
 * an optional progress spinner. The constructor builds the popup and finds both child views once.
 * Callers then set the text and spinner visibility and call show and dismiss on the same instance.
 */
package com.seldelin.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.imr.mn.R;

/**
 * 公用的PopupWindow，加载的布局名为view_public_popup
 */
public class PublicPopupWindow {
    private PopupWindow popupWindow;
    private View contentView;
    private Context context;
    private TextView textView;
    private ProgressBar progressBar;    
    private View baseView;
    /**
     * baseView is kept only to place the popup in show(). The popup appears centered in baseView's
     * window, so baseView must be attached to a window by then.
     */
    public PublicPopupWindow(Context context,View baseView){
        this.baseView = baseView;
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_public_popup, null);
        // The popup takes the size of the inflated layout.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A tap outside the popup does not close it, so it stays up until dismiss() is called.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        textView = (TextView) contentView.findViewById(R.id.text);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar1);
    }    
  /**
   * 调用popupWindow显示方法
   */
    public void show(){
        if(popupWindow!=null)
            popupWindow.showAtLocation(baseView, Gravity.CENTER, 0, 0);
    }
  /**
   * 调用popupwindow 消失方法
   */  
    public void dismiss(){
        if(popupWindow.isShowing())
            popupWindow.dismiss();
    }
    /**
     * 设置提示文字
     */
    public void setText(String text){
        if(textView!=null)
            textView.setText(text);
    }
    /**
     * 设置动态图是否显示
     */
    public void isHaveProgressBar(boolean isHave){
        if(isHave){
            progressBar.setVisibility(View.VISIBLE);                
        }else{
            // GONE rather than INVISIBLE, so the spinner takes no space and the wrap-content
            // layout holds only the text.
            progressBar.setVisibility(View.GONE);
        }
    }  
    public boolean isShowing(){
        return popupWindow.isShowing();
    }
}
