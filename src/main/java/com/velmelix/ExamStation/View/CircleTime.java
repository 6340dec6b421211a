/*
 * Draws a countdown dial: a ring of tick marks whose colour shows how far the current lap has
 * advanced, with the remaining time in the middle and a status line below it. setCountdownState
 * stores the elapsed and remaining milliseconds. setSystemTime then derives angle and laps from
 * them, switches to the active state and starts a one-second loop of CountdownTask posts on
 * handler. Each tick updates the shared fields that onDraw reads. Under one minute, a Timer drives
 * faster redraws through uiHandler so the digits blink. When adjustable, dragging sets the time by
 * angle and full laps, and releasing starts or cancels the countdown and reports it to the
 * CountDownListener.
 */
package com.velmelix.ExamStation.View;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velmelix.xuanwu.R;
import com.velmelix.xuanwu.tools.DeviceUtils;

import java.util.Timer;

public class CircleTime extends View {

	/**
	 * Static, so every instance shares it; onDraw sets it to 150 on a tablet and nothing here sets
	 * it back to 100.
	 */
	private  static int tickCount = 100;

	private int lineColor;
	protected Paint textPaint;
	private Paint ringPaint;
	private Paint linePaint;


	private float radius;
	private int inset = 0;

	protected int centerX;
	protected int centerY;
	protected RectF bounds = null;

	protected Resources resources;
	private int backgroundColor;

	protected double sweepAngle = 0;
	protected long elapsedMillis = 0;
	protected long remainingMillis = 0;

	protected int durationMinutes = 60;
	/**
	 * Length of one full turn of the dial in milliseconds, the divisor for angle and laps; starts
	 * at 300000, five minutes, and setSystemTime replaces it with its argument on activation.
	 */
	protected long totalMillis = 300000L;
	private boolean adjustable = false;
	private String stateText;

	int state = 0;
	boolean running;

	Handler handler = new Handler();
	/**
	 * Created on the thread that builds the view; TickTask sends to it from the Timer thread so
	 * that invalidate runs here instead.
	 */
	Handler uiHandler = new TimeHandler(this);
	CountDownListener countDownListener;
	long endTime = 0;
	/**
	 * Hand position in degrees, clockwise from 12 o'clock, from 0 up to 360.
	 */
	double angle;

	private int textWidth = 0;
	/**
	 * Full turns completed, elapsedMillis / totalMillis; any non-zero value paints every tick in
	 * the passed colour.
	 */
	long laps = 0;
	/**
	 * Angle of the previous drag event, compared with the new one to detect crossing 12 o'clock.
	 */
	private double lastAngle = 0;
	/**
	 * Flips on each draw while under a minute remains, alternating the digits between red and
	 * white.
	 */
	private boolean blink = true;



	void setActive(Boolean bool) {
	}



	public CircleTime(Context context) {
		super(context);
		initPaints();
	}

	public CircleTime(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public CircleTime(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	/**
	 * Set by CountdownTask once less than a minute remains and cleared again above a minute; null
	 * means no fast redraw is running.
	 */
	Timer countdownTimer;

	private void initPaints() {
		resources = this.getContext().getResources();

		// Sizes are given in dp and scaled by density; at density 2 the text starts at 36 px and
		// the strokes are 2 px wide.
		float density = resources.getDisplayMetrics().density;

		setWillNotDraw(false); // This tells our View to draw itself
								// regardless of background.

		backgroundColor = Color.WHITE;
		lineColor = resources.getColor(R.color.timeLine);

		ringPaint = new Paint();
		ringPaint.setColor(backgroundColor);
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(density * 1);

		textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(18 * density);

		linePaint = new Paint();
		linePaint.setColor(lineColor);
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(density * 1);

		setActive(false);

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = getRight() - getLeft();
		int height = getBottom() - getTop();

		centerX = width / 2;
		centerY = height / 2;

		// radius is only set by computeBounds during the first onDraw, so on the first layout
		// handX and handY come out 0.
		updateHandPosition();
	}

	protected int handX;
	protected int handY;

	protected void updateHandPosition() {
		// Offsets of the hand tip from the center, x from the sine and y from the cosine of angle;
		// angle 90 with radius 200 gives handX 200 and handY 0.
		handX = (int) (radius * Math.sin(Math.toRadians(angle)));
		handY = (int) (radius * Math.cos(Math.toRadians(angle)));
	}

	public void setSystemTime(long systemTime2) {
		// Both come from elapsedMillis and the totalMillis held before this call, so
		// setCountdownState should run first; elapsed 375000 over 300000 gives laps 1 and angle
		// 450 % 360 = 90.
		laps = elapsedMillis / totalMillis;// 圈数
		angle = (elapsedMillis * 360 / totalMillis % 360);
		setActive(true);
		running = true;
		// The first call while not active takes the argument as end time and lap length and starts
		// the tick loop; later calls only refresh the angle and redraw, so loops don't stack.
		if (running && state != STATE_ACTIVE) {
			endTime = systemTime2;
			totalMillis = systemTime2;
			state = STATE_ACTIVE;
			scheduleTick();
		}
		lastAngle = angle;
		invalidate();
	}

	/**
	 * Stores the status text and times without redrawing; they appear on the next onDraw.
	 */
	public void setCountdownState(String state, Long elapsedMillis2, Long remainingMillis2) {
		stateText = state;
		this.elapsedMillis = elapsedMillis2;
		this.remainingMillis = remainingMillis2;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		// bounds is built once on the first draw, so later size changes keep the first radius.
		if (bounds == null)
			computeBounds();

		ringPaint.setColor(backgroundColor);
		canvas.save();

		if (DeviceUtils.isTablet(getContext())){
			tickCount = 150;
		}
		// 100 ticks are 3.6 degrees apart, 150 are 2.4.
		float tickAngle = 360f / tickCount;
		linePaint.setColor(lineColor);
		linePaint.setAlpha(255);
		float density = resources.getDisplayMetrics().density;
		for (int t = 0; t < tickCount; t++) {
			// On the first lap, ticks beyond the hand keep timeLine and ticks at or before it turn
			// examBac; angle 90 with 100 ticks turns ticks 0 to 25. After a full lap every tick
			// turns examBac.
			if (t * tickAngle > angle && laps == 0) {
				linePaint.setColor(getResources().getColor(R.color.timeLine));
			} else {
				linePaint.setColor(getResources().getColor(R.color.examBac));
			}
			// Tick 1 turns examBac as soon as any angle exists, even before the hand reaches it.
			if (angle > 0 && t == 1) {
				linePaint.setColor(getResources().getColor(R.color.examBac));

			}
			// With no elapsed time every tick shows as unpassed, overriding both rules above.
			if (elapsedMillis <= 0) {
				linePaint.setColor(getResources().getColor(R.color.timeLine));
			}

			// Each tick is drawn vertically at 12 o'clock, 5 dp inside the ring edge and 18 dp
			// long; the rotation below carries the canvas to the next tick.
			canvas.drawLine(centerX,
					centerY - radius + inset + 5 * density,
					centerX,
					centerY - radius + inset + 5 * density + 18 * density, linePaint);
			canvas.rotate(tickAngle, centerX, centerY);
		}

		// Undoes the accumulated rotation so the text is drawn upright.
		canvas.restore();
		
		drawTime(canvas, remainingMillis, totalMillis);
		
		
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 用来响应点击事件
	 */
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		if (!isInteractive()) {
			handled = super.onTouchEvent(event);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				setPressed(true);
				if (dragToAngle(angleAt(event.getX(), event.getY())) == false) {
					return handled;
				}
				;
				break;
			case MotionEvent.ACTION_UP:
				// Caps the set time at six full turns, leaving the hand at 12 o'clock.
				if (elapsedMillis > totalMillis * 6) {
					elapsedMillis = totalMillis * 6;
					angle = 0;
					laps = 6;
				}
				// A backward drag past zero can leave laps negative; release snaps it back to
				// zero.
				if (laps < 0) {
					laps = 0;
					angle = 0;
					lastAngle = 0;
				}

				// Only an adjustable, non-idle timer reacts to release: zero time cancels and
				// resets, any other time starts the countdown.
				if (state != STATE_IDLE && adjustable) {
					if (elapsedMillis < 1) {
						state = STATE_IDLE;
						running = false;
						angle = 0;
						setActive(false);
						reset();
						endTime=elapsedMillis + System.currentTimeMillis();
						if (null != countDownListener) {
							countDownListener.onCountDownStopped(this, endTime, true); // true
																				// means
																				// cancelled
						}
						invalidate();
						break;
					} else {
						state = STATE_ACTIVE;

						// Wall-clock moment the countdown would finish: now plus the dialled time.
						endTime = elapsedMillis + System.currentTimeMillis();
						running = true;
						setActive(true);

						if (null != countDownListener) {
							countDownListener.onCountDownStarted(this, endTime);
						}
						scheduleTick();
					}
				}
				invalidate();
			// ACTION_UP has no break and falls through here, so releasing also clears the pressed
			// state.
			case MotionEvent.ACTION_CANCEL:
				setPressed(false);
				break;
			}
			handled = true;
		}

		return handled;
	}

	/**
	 * Posts one CountdownTask a second ahead; each run calls this again, so the loop lasts until
	 * the state goes idle or reset removes the pending post.
	 */
	final void scheduleTick() {
		if (running && state != STATE_IDLE)
			handler.postDelayed(new CountdownTask(this), 1000);
	}

	protected boolean dragToAngle(double degrees) {
		if (adjustable) {
			if (elapsedMillis <= 0) {
				lastAngle = 0;
			}

			state = STATE_DRAGGED;
			// A jump of more than 270 degrees means the finger crossed 12 o'clock: lastAngle 5 to
			// 355 gives 5 - 355 = -350, one lap back; 355 to 5 gives 350, one lap forward.
			if (lastAngle - degrees < -270) {
				laps--;
			}

			if (lastAngle - degrees > 270) {
				if (laps < 0) {
					laps = 0;
				}
				laps++;
			}

			// Time follows the total degrees turned; laps 1, degrees 90 and totalMillis 300000
			// give 450 * 300000 / 360 = 375000 ms.
			elapsedMillis = (long) (((laps * 360 + degrees) * totalMillis) / 360);
			if (elapsedMillis <= 0) {
				elapsedMillis = 0;
				angle = 0;
				lastAngle = 0;

			} else {
				angle = degrees;
				lastAngle = degrees;

			}

			updateHandPosition();

			if (countDownListener != null) {
				countDownListener.onCountDownAdjusted(this, endTime);
			}

			invalidate();
		}
		return true;
	}

	protected double angleAt(float x, float y) {
		// atan2 of (dx, -dy) gives degrees clockwise from 12 o'clock in -180 to 180; left-half
		// points get 360 added, so a point down and left of center gives -135 + 360 = 225.
		double degrees = Math.toDegrees(Math.atan2(x - centerX, centerY - y));
		if (x < centerX && y > centerY) {
			degrees += 360;
		} else if (x < centerX && y < centerY) {
			degrees += 360;
		}
		return degrees;
	}

	private void reset() {
		running = false;
		elapsedMillis = 0;
		// Drops every pending CountdownTask, which ends the one-second loop.
		handler.removeCallbacksAndMessages(null);
	}

	public static final int STATE_IDLE = 0;
	public static final int STATE_DRAGGED = 1;
	public static final int STATE_ACTIVE = 2;

	static final long SECOND = 1000L;
	static final long MINUTE = 60000L;

	/**
	 * Whether touch input is handled by the timer itself
	 * 
	 * @return true to handle touch events
	 */
	protected boolean isInteractive() {
		return true;
	}

	protected void drawTime(Canvas canvas, long remainingMillis2, long total) {
		textPaint.setTextSize(radius / 3);

		long millis = remainingMillis2;
		if (millis <= 0) {
			millis = 0;
		}
		String text = formatTime(millis);

		// Below one minute, whole seconds followed by 秒 replace the clock format; 42500 ms shows
		// as 42.
		if (millis != 0 && millis < 60000) {
			text = (int) millis / 1000 + "秒";
			textWidth = TextMeasure.getTextWidth(textPaint, text);
		} else {
			textWidth = TextMeasure.getTextWidth(textPaint, text);
		}
		String subText = "3";

		// The status line is empty while idle and shows stateText while active; while dragged it
		// keeps its initial value.
		switch (state) {
		case STATE_IDLE:
			subText = "";
			break;
		case STATE_ACTIVE:
			textPaint.setColor(Color.BLACK);
			subText = stateText;
			break;
		default:
			textPaint.setColor(Color.BLACK);

		}

		if (textWidth == 0) {
			textWidth = TextMeasure.getTextWidth(textPaint, text);
		}
		if ("00:00:00".equals(text)) {
			textPaint.setColor(Color.BLACK);
		}

		// Each draw flips the colour, and under one minute TickTask triggers a draw every 300 ms,
		// so the digits blink red and white.
		if (millis != 0 && millis < 60000) {
			if (blink) {
				textPaint.setColor(Color.RED);
				blink = false;
			} else {
				textPaint.setColor(Color.WHITE);
				blink = true;
			}

		}

		canvas.drawText(text, 0, text.length(), centerX - textWidth / 2, centerY, textPaint);

		textPaint.setTextSize(radius / 8);
		textPaint.setColor(Color.BLACK);

		int subwidth = TextMeasure.getTextWidth(textPaint, subText);

		int subHeight = TextMeasure.getTextHeight(textPaint, subText);
		// The status line sits 6 dp plus its own height below the baseline of the main text.
		canvas.drawText(subText, 0, subText.length(), centerX - subwidth / 2, centerY + DeviceUtils.dpToPx(getContext(), 6) + subHeight,
				textPaint);
	}

	/**
	 * Hours appear only when non-zero: 3725000 ms gives 01:02:05 and 125000 ms gives 02:05.
	 */
	private String formatTime(long millis) {
		long secs = millis / 1000;

		int s = (int) (secs % 60);
		int m = (int) ((secs / 60) % 60);
		int h = (int) ((secs / 60 / 60));

		return twoDigits(h).equals("00") ? twoDigits(m) + ":" + twoDigits(s) : twoDigits(h) + ":" + twoDigits(m) + ":"
				+ twoDigits(s);
	}

	private String twoDigits(int num) {
		return ("" + num).length() < 2 ? "0" + num : String.valueOf(num);
	}

	private void computeBounds() {
		int height = getHeight();
		int width = getWidth();

		int smallerDimension = Math.min(width, height);

		smallerDimension = smallerDimension - getPaddingLeft() - getPaddingRight() - inset * 2;
		// The smaller side, less horizontal padding and both insets, is the diameter; a 400 by 600
		// view without padding gives radius 200 and bounds from (0,100) to (400,500).
		radius = smallerDimension / 2;

		float top = height / 2 - (smallerDimension / 2);
		float left = width / 2 - (smallerDimension / 2);

		bounds = new RectF();
		bounds.set(left, top, left + smallerDimension, top + smallerDimension);

	}

	public void setOnCountDownListener(CountDownListener listener) {
		this.countDownListener = listener;
	}

	/**
	 * CountDownListener receives the start, stop and adjustment events
	 * of a CircleTime.
	 */
	public interface CountDownListener {
		public void onCountDownStarted(CircleTime timerView, long endTime);

		public void onCountDownStopped(CircleTime timerView, long endTime, boolean cancelled);

		public void onCountDownAdjusted(CircleTime timerView, long endTime);
	}
}
