/*
 * Draws the numbers 1..n as squares laid out left to right, starting a new row when a square would
 * cross the right edge, and lets a tap select one. onDraw rebuilds rectFs with each square's
 * bounds, and onTouchEvent hit-tests the touch against that list, so taps select nothing until a
 * draw has happened. setCheckedIndex stores the 0-based index and passes it to the listener.
 * onMeasure estimates the height from the number count and the width.
 */
package com.seldelin.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WlgqControl extends TextView {
    private Paint currentPaint;
    private int width;
    private List<String> numbers;
    /**
     * Rebuilt on every draw; entry i is the bounds of numbers entry i.
     */
    private List<RectF> rectFs;
    /**
     * Blue, and 10 px larger than the view's text size at init time.
     */
    private Paint selectedPaint;
    /**
     * A value of -1 means that no square is selected.
     */
    private int checkedIndex;

    public WlgqControl(Context context) {
        super(context);
        init();
    }

    public WlgqControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WlgqControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Appends to the existing list, so calling it twice with 3 gives 1,2,3,1,2,3.
     */
    public void setCount(int count) {
        setBackgroundColor(Color.WHITE);
        for (int i = 0; i < count; i++) {
            numbers.add("" + (i + 1));
        }

        Log.e("##", "It's here!");
    }

    private void init() {
        numbers = new ArrayList<>();
        rectFs = new ArrayList<>();
        // 画笔
        selectedPaint = new Paint();
        selectedPaint.setColor(Color.BLUE);
        selectedPaint.setTextSize(getPaint().getTextSize());
        setCheckedIndex(-1);
        currentPaint = new Paint();
        currentPaint.setColor(Color.GREEN);
        selectedPaint.setTextSize(getPaint().getTextSize() + 10);
        currentPaint.setTextSize(getPaint().getTextSize());

    }

    /**
     * The listener fires on every call with a value other than -1, even when the index is
     * unchanged.
     */
    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
        if(checkedIndex!=-1)
        if (onCheckListenr != null) {
            onCheckListenr.OnCheck(this.checkedIndex);
        }
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rectFs.clear();

        width = getMeasuredWidth();
        // The counters start at 1, so with text size s the first square's centre is at (2s, 2s),
        // and each square spans its centre plus or minus (s - 5). With s=30, the first square runs
        // from 35 to 85.
        int columnCount = 1;
        int rowCount = 1;
        float rectWidth = getTextSize() * 2;
        float rectHeight = getTextSize() * 2;

        for (int i = 0; i < numbers.size(); i++) {
            // A row wraps when the centre plus s reaches the width. With width 400 and s 30,
            // centres fall at 60 to 360, then 420 + 30 >= 400, so each row holds 6 squares.
            if (rectWidth * columnCount + getTextSize() >= width) {
                columnCount = 1;
                rowCount++;
            }
            float currentRectLeftMargin = rectWidth * columnCount;
            float currentRectTopMargin = rectHeight * rowCount;
            RectF rectF = new RectF();
            // 每个矩形比字体稍大一点
            rectF.top = currentRectTopMargin - getTextSize() + 5;
            rectF.left = currentRectLeftMargin - getTextSize() + 5;
            rectF.bottom = currentRectTopMargin + getTextSize() - 5;
            rectF.right = currentRectLeftMargin + getTextSize() - 5;
            rectFs.add(rectF);
            // The selected square is filled with the view's own paint and the others with
            // selectedPaint; the text colours below are swapped the same way.
            if (checkedIndex == i) {
                canvas.drawRect(rectF, getPaint());
            } else {
                canvas.drawRect(rectF, selectedPaint);
            }
            String str = numbers.get(i);
            Rect rect = new Rect();
            // Bounds are measured with the view's paint, so centring uses the smaller size even
            // for the selected number, which is drawn with selectedPaint.
            getPaint().getTextBounds(str, 0, str.length(), rect);
            int w = rect.width();
            int h = rect.height();
            Log.e("", "getTextBounds = " + rect.width());
            if (checkedIndex == i) {
                canvas.drawText(numbers.get(i), (rectF.left + rectF.right) / 2 - w / 2 - 5, (rectF.top + rectF.bottom) / 2 + h / 2 + 3, selectedPaint);
            } else {
                canvas.drawText(numbers.get(i), (rectF.left + rectF.right) / 2 - w / 2 - 5, (rectF.top + rectF.bottom) / 2 + h / 2 + 3, getPaint());
            }
            columnCount++;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            int rectRowCount = (int) (getMeasuredWidth() / (getTextSize() * 2) - 1);
            int rows = numbers.size() / rectRowCount;
            if (numbers.size() % rectRowCount != 0)
                rows += 1;
            // The inequalities are strict, so a touch on an edge or in the 10 px gaps between
            // squares selects nothing, and the first matching square wins.
            for (int i = 0; i < rectFs.size(); i++) {
                if (rectFs.get(i).left < x && rectFs.get(i).right > x && rectFs.get(i).top < y && rectFs.get(i).bottom > y) {
                    Log.e("", "selected Count = " + i);
                    setCheckedIndex(i);
                    invalidate();
                    break;
                }
            }

            return true;
        }
        // Returns true for every action so the later events of the gesture arrive.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Assumes width / (2s) - 1 columns, truncated after subtracting. With width 400, s 30 and
        // 12 numbers this gives 5 columns, then 2*30*12/5 = 144, plus 60 because 12 % 5 is not 0,
        // plus 30, for 234. A width under 4s gives 0 columns, and the modulo then throws
        // ArithmeticException.
        int rectRowCount = (int) (getMeasuredWidth() / (getTextSize() * 2) - 1);
        int addtionValue = (int) (2 * getTextSize() * numbers.size() / rectRowCount);
        if (numbers.size() % rectRowCount != 0)
            addtionValue += 2 * getTextSize();
        else
            addtionValue += getTextSize();
        setMeasuredDimension(getMeasuredWidth(), addtionValue + (int) getTextSize());
    }

    OnCheckListenr onCheckListenr;

    public void setOnCheckListener(OnCheckListenr onCheckListenr) {
        this.onCheckListenr = onCheckListenr;
    }

    public int Dp2Px(float dp) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public int Px2Dp(float px) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    /**
     * The callback receives a 0-based integer index, unlike the 1-based string used by
     * MongolianCharacterGroup.
     */
    public interface OnCheckListenr {
        void OnCheck(int checkedIndex);
    }
}
