/*
 * Base class for everything laid over the editor. Touch handling moves the whole view by
 * raw-screen deltas once a drag passes the touch slop, and treats a release without a drag as a
 * click that shows the opacity control. Tapping that control hides the menus given to the
 * constructor, opens the opacity layout and rebinds the shared seek bar to this item. Subclasses
 * must call setContent after the base constructor and may override getItemAlpha and setItemAlpha
 * to fade something other than the content view's alpha.
 */
package photo.maker.frames.skull.StickUtils;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import photo.maker.frames.skull.R;

/**
 * Base of the items laid over the editor: its content moves by dragging, and a tap selects it,
 * showing the opacity control until setControlItemsHidden(). The control hides the menus and
 * opens the opacity bar, whose progress, 0 to 255, sets the item's alpha.
 */
public class StickerView extends FrameLayout {

    protected View content;
    private final ImageView opacityControl;
    private final SeekBar seekBar;
    private final LinearLayout opacityLayout;
    /**
     * Views hidden when the opacity bar opens; the varargs constructor lets each subclass pass its
     * own set.
     */
    private final View[] menus;
    private final int touchSlop;
    /**
     * Last raw screen position used, so each move adds only the change since then.
     */
    private float lastX, lastY;
    /**
     * Once set, it stays set for the rest of the gesture, so later small moves still follow the
     * finger and the release is not taken as a tap.
     */
    private boolean dragged;

    public StickerView(Context context, SeekBar seekBar, LinearLayout opacityLayout, View... menus) {
        super(context);
        this.seekBar = seekBar;
        this.opacityLayout = opacityLayout;
        this.menus = menus;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The control is 28dp square, pinned to the top-end corner.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        opacityControl = new ImageView(context);
        opacityControl.setImageResource(R.drawable.ic_opacity);
        opacityControl.setVisibility(GONE);
        opacityControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOpacityBar();
            }
        });
        addView(opacityControl, new LayoutParams(size, size, Gravity.TOP | Gravity.END));
    }

    /** Puts the item's content under the control. */
    protected void setContent(View content, LayoutParams params) {
        this.content = content;
        // Index 0 puts the content beneath the opacity control, which was added in the constructor
        // and so draws on top.
        addView(content, 0, params);
    }

    public void setControlItemsHidden() {
        opacityControl.setVisibility(GONE);
    }

    /** The name EditActivity uses for photos and stickers. */
    public void hideControls() {
        setControlItemsHidden();
    }

    /** The item's own listener runs first; it may hide every control, then this one shows. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        opacityControl.setVisibility(VISIBLE);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates because setX and setY move this view, so view-local coordinates
                // would shift under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragged = false;
                // Returning true claims the gesture, so the move and up events come here too.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // With a slop of 16 px, a move of (10, 10) has length about 14.1 and is ignored;
                // (12, 12) is about 17.0 and starts the drag.
                if (dragged || Math.hypot(dx, dy) > touchSlop) {
                    dragged = true;
                    setX(getX() + dx);
                    setY(getY() + dy);
                    // Updated only while dragging, so moves below the slop add up against the down
                    // point until they cross it.
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    // Only a release with no drag counts as a tap.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void showOpacityBar() {
        for (View menu : menus) {
            menu.setVisibility(GONE);
        }
        opacityLayout.setVisibility(VISIBLE);
        // Detaching the previous listener first keeps setProgress from pushing this item's alpha
        // into whichever item held the shared bar before.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setProgress(getItemAlpha());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                setItemAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    protected int getItemAlpha() {
        // View alpha from 0 to 1 scaled to the bar's range: 0.5 gives 127.5, rounded to 128.
        return Math.round(content.getAlpha() * 255);
    }

    protected void setItemAlpha(int alpha) {
        // Float division; integer alpha / 255 would be 0 for every value below 255.
        content.setAlpha(alpha / 255f);
    }
}
