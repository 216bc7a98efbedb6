/*
 * Draws a horizontal band with smooth, randomly wavy top and bottom edges. The band is filled with
 * one gradient, and the part left of a moving vertical boundary is recolored with a second
 * gradient. A ValueAnimator serves only as a three-second tick source: each frame nudges the
 * boundary offset left or right within limits and redraws. The listener hears about start, end and
 * each change in the sign of the offset. Drawing reads the points and gradients that onSizeChanged
 * builds, so nothing can be drawn before the view has a size.
 */
package com.elteza.fortune.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.elteza.fortune.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 选择 是/否 界面动态显示自定义控件
 */

public class YNView extends View
{

	/**
	 * Callbacks from the animation: onStart and onEnd bracket a run, and onResultChange reports
	 * the side the boundary is on when it first leaves zero and each time it crosses zero.
	 */
	public static interface Listener
	{
		// 动画开始
		void onStart();

		// 动画结束
		void onEnd();

		// 结果改变监听
		void onResultChange(boolean result);
	}

	/**
	 * Pixels the boundary offset moves on every animation frame.
	 */
	private static final int OFF = 5;

	/**
	 * mPoints holds the five top-edge points left to right and mPoints2 the five bottom-edge
	 * points right to left; each control list holds two Bezier control points per interior point,
	 * so six for five points.
	 */
	private List<Point> mPoints, mPoints2, mControlPoints, mControlPoints2;

	private Listener listener;

	/**
	 * off is the boundary's shift from the horizontal center in pixels, positive to the right;
	 * max_off is the soft limit past which it is pushed back.
	 */
	private float off, max_off;

	// 画笔
	private Paint bgPaint;

	// 路径
	private Path bgPath;

	// 渐变色
	private LinearGradient fillGradient, clipGradient;

	// 动画
	private ValueAnimator animator;

	private int width, height;

	private Random random;

	private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;

	private Animator.AnimatorListener animatorListener;

	public YNView(Context context)
	{
		this(context, null);
	}

	public YNView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public YNView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);

		// init must run first, because it builds the two animator listeners that initData
		// registers on the animator.
		init();

		initData();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		// 画“是/否”
		drawBezier(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		width = w;

		height = h;

		off = 0;

		// Integer arithmetic: a 1000-pixel width gives max_off 300, so the boundary stays about
		// 30% of the width either side of center.
		max_off = width * 3 / 10;

		// The wavy edges are re-randomized only here, on a size change.
		upBgPath();
	}

	/**
	 * 初始化贝塞尔曲线的点
	 */
	private void initControlPoints(List<Point> mPoints, List<Point> mMidPoints, List<Point> mMidMidPoints, List<Point> mControlPoints2)
	{
		// Endpoints get no control points; each interior point i adds two, stored at indices
		// 2(i-1) and 2(i-1)+1.
		mControlPoints2.clear();

		for (int i = 0; i < mPoints.size(); i++)
		{
			if (i == 0 || i == mPoints.size() - 1)
			{

			}
			else
			{
				Point point0 = new Point();

				Point point1 = new Point();

				// The midpoints of the two segments around point i are shifted by point i minus
				// their own midpoint, so the pair lies on one line through point i and the curve
				// passes it without a corner; e.g. points (0,0),(100,40),(200,0) give midpoints
				// (50,20),(150,20), center (100,20), shift (0,20), controls (50,40) and (150,40).
				point0.x = mPoints.get(i).x - mMidMidPoints.get(i - 1).x + mMidPoints.get(i - 1).x;

				point0.y = mPoints.get(i).y - mMidMidPoints.get(i - 1).y + mMidPoints.get(i - 1).y;

				point1.x = mPoints.get(i).x - mMidMidPoints.get(i - 1).x + mMidPoints.get(i).x;

				point1.y = mPoints.get(i).y - mMidMidPoints.get(i - 1).y + mMidPoints.get(i).y;

				mControlPoints2.add(point0);

				mControlPoints2.add(point1);
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		random = new Random();

		mPoints = new ArrayList<Point>();

		mPoints2 = new ArrayList<Point>();

		mControlPoints = new ArrayList<Point>();

		mControlPoints2 = new ArrayList<Point>();

		// The animated value 0..100 is never read; the animator only paces update callbacks over
		// 3000 ms.
		animator = ValueAnimator.ofFloat(0, 100);

		animator.addUpdateListener(animatorUpdateListener);

		animator.addListener(animatorListener);

		animator.setDuration(3000);
	}

	/**
	 * 获取中点中点
	 */
	private List<Point> initMidMidPoints(List<Point> mPoints)
	{
		List<Point> mMidMidPoints = new ArrayList<Point>();

		for (int i = 0; i < mPoints.size(); i++)
		{
			if (i == mPoints.size() - 1)
			{

			}
			else
			{
				// Called on the midpoints, so four midpoints give three, and entry i-1 is the
				// center of the two midpoints flanking point i.
				mMidMidPoints.add(new Point((mPoints.get(i).x + mPoints.get(i + 1).x) / 2, (mPoints.get(i).y + mPoints.get(i + 1).y) / 2));
			}
		}

		return mMidMidPoints;
	}

	/**
	 * 获取中间点（一条直线两个点的中间点）
	 */
	private List<Point> initMidPoints(List<Point> mPoints)
	{
		List<Point> mMidPoints = new ArrayList<Point>();

		for (int i = 0; i < mPoints.size(); i++)
		{
			if (i == mPoints.size() - 1)
			{

			}
			else
			{
				// n points give n-1 midpoints, truncated by integer division.
				mMidPoints.add(new Point((mPoints.get(i).x + mPoints.get(i + 1).x) / 2, (mPoints.get(i).y + mPoints.get(i + 1).y) / 2));
			}
		}

		return mMidPoints;
	}

	/**
	 * 初始化关键点
	 */
	private void initPoints()
	{
		mPoints.clear();

		mPoints2.clear();

		int W = width / 4;

		// H is 5% of the height, used both as the band's inset from top and bottom and as the
		// wobble bound; Random.nextInt needs H above zero, so the height must be at least 20
		// pixels.
		int H = height * 5 / 100;

		int maxW = width;

		int maxH = height - H;

		int minH, maxH2;

		int a = random.nextInt(H);

		int b = random.nextInt(H);

		// The smaller draw moves p1, p2, p7 and p8, the larger p3 and p6; e.g. width 400, height
		// 200 gives W 100, H 10, maxH 190, and draws 3 and 7 put the top edge at y 10, 13, 7, 17,
		// 10.
		minH = Math.min(a, b);

		maxH2 = Math.max(a, b);

		Point p0 = new Point(0, H);

		Point p1 = new Point(W, H + minH);

		Point p2 = new Point(W * 2, H - minH);

		Point p3 = new Point(W * 3, H + maxH2);

		Point p4 = new Point(maxW, H);

		// The bottom edge runs right to left so the path continues from p4 to p5 and closes back
		// at p0.
		Point p5 = new Point(maxW, maxH);

		Point p6 = new Point(W * 3, maxH - maxH2);

		Point p7 = new Point(W * 2, maxH + minH);

		Point p8 = new Point(W, maxH - minH);

		Point p9 = new Point(0, maxH);

		mPoints.add(p0);

		mPoints.add(p1);

		mPoints.add(p2);

		mPoints.add(p3);

		mPoints.add(p4);

		mPoints2.add(p5);

		mPoints2.add(p6);

		mPoints2.add(p7);

		mPoints2.add(p8);

		mPoints2.add(p9);

		List<Point> mMidPoints = initMidPoints(mPoints);

		List<Point> mMidMidPoints = initMidMidPoints(mMidPoints);

		initControlPoints(mPoints, mMidPoints, mMidMidPoints, mControlPoints);

		List<Point> mMidPoints2 = initMidPoints(mPoints2);

		List<Point> mMidMidPoints2 = initMidMidPoints(mMidPoints2);

		initControlPoints(mPoints2, mMidPoints2, mMidMidPoints2, mControlPoints2);
	}

	/**
	 * 画“是/否”
	 */
	private void drawBezier(final Canvas canvas)
	{
		bgPath.reset();

		// 初始点
		int sum = mPoints.size();

		int sum2 = mPoints2.size();

		// For five points: i 0 draws a quadratic to p1 with control 0, i 1 and 2 draw cubics with
		// controls 1,2 and 3,4, i 3 draws a quadratic with the last control to p4, and i 4 adds
		// nothing.
		for (int i = 0; i < sum; i++)
		{
			if (i == 0)
			{
				bgPath.moveTo(mPoints.get(i).x, mPoints.get(i).y);

				bgPath.quadTo(mControlPoints.get(i).x, mControlPoints.get(i).y, mPoints.get(i + 1).x, mPoints.get(i + 1).y);
			}
			else if (i < mPoints.size() - 2)
			{
				bgPath.cubicTo(mControlPoints.get(i * 2 - 1).x, mControlPoints.get(i * 2 - 1).y, mControlPoints.get(i * 2).x, mControlPoints.get(i * 2).y, mPoints.get(i + 1).x, mPoints.get(i + 1).y);
			}
			else if (i == mPoints.size() - 2)
			{
				bgPath.quadTo(mControlPoints.get(mControlPoints.size() - 1).x, mControlPoints.get(mControlPoints.size() - 1).y, mPoints.get(i + 1).x, mPoints.get(i + 1).y);
			}
		}

		// This is the straight right side; the second loop continues the same contour with no
		// moveTo.
		bgPath.lineTo(mPoints2.get(0).x, mPoints2.get(0).y);

		for (int i = 0; i < sum2; i++)
		{
			if (i == 0)
			{
				bgPath.quadTo(mControlPoints2.get(i).x, mControlPoints2.get(i).y, mPoints2.get(i + 1).x, mPoints2.get(i + 1).y);
			}
			else if (i < mPoints2.size() - 2)
			{
				bgPath.cubicTo(mControlPoints2.get(i * 2 - 1).x, mControlPoints2.get(i * 2 - 1).y, mControlPoints2.get(i * 2).x, mControlPoints2.get(i * 2).y, mPoints2.get(i + 1).x, mPoints2.get(i + 1).y);
			}
			else if (i == mPoints2.size() - 2)
			{
				bgPath.quadTo(mControlPoints2.get(mControlPoints2.size() - 1).x, mControlPoints2.get(mControlPoints2.size() - 1).y, mPoints2.get(i + 1).x, mPoints2.get(i + 1).y);
			}
		}

		// close adds the straight left side from p9 back to p0.
		bgPath.close();

		// 保存图层
		int layerId = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		// The offscreen layer confines SRC_IN to the band's own pixels rather than whatever lies
		// behind the view.
		bgPaint.setShader(fillGradient);

		bgPaint.setStyle(Paint.Style.FILL);

		// 画“是/否”
		canvas.drawPath(bgPath, bgPaint);

		// Xfermode：SRC_IN
		bgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		bgPaint.setShader(clipGradient);

		bgPaint.setStyle(Paint.Style.FILL);

		// SRC_IN recolors only pixels the band already covers, so the band left of x = width/2 +
		// off shows clipGradient and the rest keeps fillGradient.
		canvas.drawRect(0, 0, width / 2 + off, height, bgPaint);

		// Xfermode and shader are cleared so the green outline draws normally over both colors.
		bgPaint.setXfermode(null);

		bgPaint.setColor(Color.GREEN);

		bgPaint.setShader(null);

		bgPaint.setStyle(Paint.Style.STROKE);

		canvas.drawPath(bgPath, bgPaint);

		canvas.restoreToCount(layerId);
	}

	/**
	 * 初始化“是/否”界面动态显示
	 */
	private void init()
	{
		bgPaint = new Paint();

		bgPaint.setAntiAlias(true);

		bgPaint.setDither(true);

		bgPaint.setStrokeWidth(2);

		bgPaint.setColor(Color.BLACK);

		bgPath = new Path();

		// 动画（是/否）
		animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				boolean isAdd = random.nextBoolean();

				int off = isAdd ? OFF : -OFF;

				// A random step is reversed when it would push further past the limit; with
				// max_off 300, off moves in multiples of 5 and stays between -305 and 305.
				if (YNView.this.off > max_off && isAdd)
				{
					off = -OFF;
				}
				else if (YNView.this.off < -1 * max_off && !isAdd)
				{
					off = OFF;
				}

				// 临时变量、保存变量之前的值
				float temp = YNView.this.off;

				YNView.this.off += off;

				// temp is 0 after onSizeChanged or reSet, so the first step always reports; after
				// that only zero crossings fire, and landing exactly on 0 counts as false,
				// matching getResult.
				if (temp == 0 && listener != null)
				{
					listener.onResultChange(YNView.this.off > 0);
				}

				if (temp > 0 && YNView.this.off <= 0 && listener != null)
				{
					listener.onResultChange(false);
				}
				else if (temp < 0 && YNView.this.off > 0 && listener != null)
				{
					listener.onResultChange(true);
				}

				invalidate();
			}
		};

		animatorListener = new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				if (listener != null)
				{
					listener.onStart();
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				if (listener != null)
				{
					listener.onEnd();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
				// A cancel from stop or reSet is reported as onEnd.
				if (listener != null)
				{
					listener.onEnd();
				}
			}
		};
	}

	/**
	 * 更新 是/否 的渐变色与路径关键点
	 */
	private void upBgPath()
	{
		// Both gradients span the full width and clamp beyond it, so they are rebuilt whenever the
		// width changes.
		fillGradient = new LinearGradient(0, 0, width, 0, getResources().getColor(R.color.c_b39cea7d), getResources().getColor(R.color.c_ff9cea7d), Shader.TileMode.CLAMP);

		clipGradient = new LinearGradient(0, 0, width, 0, getResources().getColor(R.color.c_ff6599e2), getResources().getColor(R.color.c_b36599e2), Shader.TileMode.CLAMP);

		initPoints();
	}

	/**
	 * 是/否 结果
	 */
	public boolean getResult()
	{
		// Zero counts as no, so right after reSet the result is false.
		return off > 0;
	}

	/**
	 * 重置
	 */
	public void reSet()
	{
		if (animator != null)
		{
			if (animator.isRunning())
			{
				animator.cancel();
			}
		}

		// Only the boundary returns to center; the shape is kept and no onResultChange is sent.
		off = 0;

		invalidate();
	}

	public void setListener(Listener l)
	{
		this.listener = l;
	}

	/**
	 * 开始动画
	 */
	public void start()
	{
		if (animator != null)
		{
			if (!animator.isRunning())
			{
				// A start while running is ignored; a new run continues from the current off, not
				// from center.
				animator.start();
			}
		}
	}

	/**
	 * 停止动画
	 */
	public void stop()
	{
		if (animator != null)
		{
			if (animator.isRunning())
			{
				// off stays where it stopped, so getResult still reports the last position.
				animator.cancel();
			}
		}
	}

}
