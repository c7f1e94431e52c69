/*
 * Turns touch points into filled outline paths and hit rectangles for handwritten strokes.
 * addPoint buffers each stroke's points in stored units (screen value plus offset, times 1000,
 * divided by scale). drawCurrentPath outlines new points in pieces while the finger moves, addPath
 * commits the stroke to mStroke and builds its full outline, and drawAllPath rebuilds every
 * outline and region from mStroke for a new scale or offset. Each outline walks side points of
 * width-scaled offsets forward along one side and back along the other, meeting at the first and
 * last points, with y clamped to the static mDrawableRect. The scratch lists mCurUpList and
 * mCurDownList are shared by all three builders, so drawAllPath or addPath during a stroke
 * replaces the points the next drawCurrentPath pass continues from.
 */
package com.neusoft.android.sign.paintutil;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StrokeInfo
{
  /**
   * Radius of the circle drawn for a two-point stroke; drawAllPath, drawCurrentPath and
   * getPartOfOutLinePath use it in screen units, while addOutLinePath multiplies it by scale.
   */
  public static final float MIN_WIDTH = 0.2f;
  static final int ARRAY_CAPACITY_INCREMENT = 100;
  /**
   * Committed path count: addPath adds one, removePath subtracts one, and drawAllPath resets it to
   * the count held by mStroke.
   */
  public int pathCnt;
  /**
   * Outline under construction; addOutLinePath hands this instance to mAllOutLinePath and then
   * allocates a fresh one, so a stored outline is never reset afterwards.
   */
  Path mOutLinePath = new Path();
  /**
   * Created only when addPoint starts a new stroke, so they stay null until then; clear checks
   * them for null for that reason.
   */
  ArrayList<Path> mOutLinePathList;
  ArrayList<String> mOutLinePathPointList;
  /**
   * Stays 0 while a stroke is drawn and is set to the stroke's point count by addPath;
   * drawCurrentPath tapers a point only when its index equals this value minus one.
   */
  int mPointInPath = 0;
  boolean mIsDrawing = false;
  /**
   * Static, so one clamp rectangle is shared by every instance; while it is null no clamping
   * happens.
   */
  static Rect mDrawableRect;
  /**
   * Number of translated points already outlined by drawCurrentPath; the next pass starts at this
   * index.
   */
  private int drawnPointCnt = 0;
  /**
   * Running total of points over all paths: summed in the Stroke constructor, raised by addPoint,
   * lowered by removePath and zeroed by clear.
   */
  public int allPointCut = 0;
  static int MAX_POINT_COUNT = 100;
  private boolean isEdited = false;
  public Stroke mStroke;
  /**
   * Segment rectangles of the stroke being drawn; non-null only once a stroke has started, which
   * is the condition addPath checks before committing.
   */
  ArrayList<Rect> mPathRegion;
  /**
   * One region list per committed path, kept index-aligned with mAllOutLinePath so removePath can
   * drop both at the same index.
   */
  ArrayList<ArrayList<Rect>> mAllPathRegion = new ArrayList<ArrayList<Rect>>();
  ArrayList<Integer> mPathPointX = new ArrayList<Integer>();
  ArrayList<Integer> mPathPointY = new ArrayList<Integer>();
  ArrayList<Float> mPathWidth = new ArrayList<Float>();
  List<Float> mTranslatedPathPointX;
  List<Float> mTranslatedPathPointY;
  List<Float> mTranslatedPathWidth;
  public ArrayList<Path> mAllOutLinePath = new ArrayList<Path>();
  /**
   * Each entry is a float array with x at index 0 and y at index 1; first and last points are one
   * array added to both lists.
   */
  ArrayList< float[]> mCurUpList = new ArrayList<float[]>();
  ArrayList<float[]> mCurDownList = new ArrayList<float[]>();

  /**
   * Starts with an empty Stroke and creates the translated lists, which the Stroke constructor
   * leaves null.
   */
  public StrokeInfo()
  {
    this.mStroke = new Stroke();
    this.mTranslatedPathPointX = new ArrayList<Float>();
    this.mTranslatedPathPointY = new ArrayList<Float>();
    this.mTranslatedPathWidth = new ArrayList<Float>();
    this.allPointCut = 0;
  }

  /**
   * Adopts an existing stroke store and totals its points; paths of 5 and 2 points give
   * allPointCut 7. Outlines and regions are not built here, so drawAllPath must run before getPath
   * returns anything.
   */
  public StrokeInfo(Stroke stroke)
  {
    this.mStroke = stroke;
    this.mAllOutLinePath = new ArrayList();
    this.mAllPathRegion = new ArrayList();
    this.mPathPointX = new ArrayList();
    this.mPathPointY = new ArrayList();
    this.mPathWidth = new ArrayList();
    this.mCurUpList = new ArrayList();
    this.mCurDownList = new ArrayList();
    this.allPointCut = 0;

    int i = this.mStroke.countOfAllPaths();
    for (int j = 0; j < i; j++)
    {
      int k = this.mStroke.countOfOnePathPoint(j);
      allPointCut = (allPointCut + k);
    }
  }

  /**
   * Builds the outline for the path at index mAllOutLinePath.size(), so mStroke must already hold
   * the new path and mAllOutLinePath exactly one entry per earlier path; addPath keeps this by
   * calling mStroke.add first.
   */
  private void addOutLinePath(int offsetX, int offsetY, float scale)
  {
    int i = this.mAllOutLinePath.size();
    mOutLinePath.reset();
    int j = this.mStroke.countOfOnePathPoint(i);
    // A path of exactly two points is drawn as a dot; any other count becomes a polygon.
    if (j != 2) {
      for (int k = 0; k < j; k++)
      {
        float x = translatePath(mStroke.getX(i, k), offsetX, scale);
        float y = translatePath(mStroke.getY(i, k), offsetY, scale);
        if (k == 0)
        {
          this.mCurUpList = new ArrayList();
          this.mCurDownList = new ArrayList();
          float[] firstPoint = new float[3];
          firstPoint[0] = x;
          firstPoint[1] = y;
          covnertDrawablePoint(firstPoint, firstPoint);
          this.mCurUpList.add(firstPoint);
          this.mCurDownList.add(firstPoint);
        }
        else if (k == j - 1)
        {
          float[] lastPoint = new float[3];
          lastPoint[0] = x;
          lastPoint[1] = y;
          covnertDrawablePoint(lastPoint, lastPoint);
          this.mCurUpList.add(lastPoint);
          this.mCurDownList.add(lastPoint);
        }
        else
        {
          float prevX = translatePath(this.mStroke.getX(i, k - 1), offsetX, scale);
          float prevY = translatePath(this.mStroke.getY(i, k - 1), offsetY, scale);
          float[] upPoint = new float[3];
          float[] downPoint = new float[3];
          // The two calls differ only in the sign of the third point's z, which picks the up or
          // down side; the offset is scale times width over 100, so width 40 at scale 1.5 gives
          // 0.6.
          PaintUtil.calcNormal(new float[] { prevX, prevY, 0.0F }, new float[] { x, y, 0.0F }, new float[] { x, y, 1.0F }, scale * this.mStroke.getWidth(i, k) / 100.0F, upPoint);
          PaintUtil.calcNormal(new float[] { prevX, prevY, 0.0F }, new float[] { x, y, 0.0F }, new float[] { x, y, -1.0F }, scale * this.mStroke.getWidth(i, k) / 100.0F, downPoint);
          covnertDrawablePoint(upPoint, downPoint);
          this.mCurUpList.add(upPoint);
          this.mCurDownList.add(downPoint);
        }
      }
      int m = this.mCurUpList.size();
      int n = this.mCurDownList.size();
      float startX = this.mCurUpList.get(0)[0];
      float startY = this.mCurUpList.get(0)[1];
      this.mOutLinePath.moveTo(startX, startY);
      // Up points in order, then down points in reverse, so the outline goes out along one side
      // and back along the other.
      for (int i1 = 1; i1 < m; i1++) {
        this.mOutLinePath.lineTo(this.mCurUpList.get(i1)[0], this.mCurUpList.get(i1)[1]);
      }
      for (int i2 = -1 + n; i2 >= 0; i2--) {
        this.mOutLinePath.lineTo(this.mCurDownList.get(i2)[0], this.mCurDownList.get(i2)[1]);
      }
    }
    else
    {
      // The dot centre comes from the current stroke's first buffered point rather than from
      // mStroke, so this only works while those buffers still hold the stroke being committed.
      this.mOutLinePath.addCircle((this.mPathPointX.get(0)).intValue() / 1000.0F * scale - offsetX, (this.mPathPointY.get(0)).intValue() / 1000.0F * scale - offsetY, scale * MIN_WIDTH, Path.Direction.CW);
    }

    this.mAllOutLinePath.add(this.mOutLinePath);
    this.mOutLinePath = new Path();
  }

  /**
   * Commits the buffered stroke with the given color; does nothing before a stroke has been
   * started with addPoint.
   */
  public void addPath(int color, int offsetX, int offsetY, float scale)
  {
    if (this.mPathRegion != null)
    {
      this.mStroke.add(this.mPathPointX, this.mPathPointY, this.mPathWidth, color);
      addOutLinePath(offsetX, offsetY, scale);
      this.mAllPathRegion.add(this.mPathRegion);
      // Setting this to the point count lets a later drawCurrentPath pass taper the final point.
      this.mPointInPath = this.mPathPointX.size();
      this.pathCnt = (1 + this.pathCnt);
      this.mIsDrawing = false;
    }
  }

  /**
   * Converts a screen point to stored units: x 50, offsetX 10, scale 2 gives 1000*60/2 = 30000,
   * and translatePath(30000, 10, 2) returns 50 again.
   */
  public void addPoint(int x, int y, int offsetX, int offsetY, int shiftX, int shiftY, float scale, float width, boolean isNewStroke)
  {
    int i = (int)(1000 * (x + offsetX) / scale);
    int j = (int)(1000 * (y + offsetY) / scale);
    // A new stroke replaces every per-stroke buffer, so callers must pass true for each stroke's
    // first point.
    if (isNewStroke)
    {
      this.mOutLinePathList = new ArrayList();
      this.mOutLinePathPointList = new ArrayList();
      this.mOutLinePath = new Path();
      this.mPathPointX = new ArrayList();
      this.mPathPointY = new ArrayList();
      this.mPathWidth = new ArrayList();
      this.mTranslatedPathPointX = new ArrayList();
      this.mTranslatedPathPointY = new ArrayList();
      this.mTranslatedPathWidth = new ArrayList();
      this.mCurUpList = new ArrayList();
      this.mCurDownList = new ArrayList();
      this.mPathRegion = new ArrayList();
      this.drawnPointCnt = 0;
      this.mPointInPath = 0;
      this.mIsDrawing = true;
    }
    else if (this.mPathPointX == null)
    {
      return;
    }
    this.mPathPointX.add(Integer.valueOf(i));
    this.mPathPointY.add(Integer.valueOf(j));
    this.mPathWidth.add(Float.valueOf(width));
    this.allPointCut = (1 + this.allPointCut);
    // A region needs a previous point, so the first point of a stroke adds none. The previous
    // point is converted back to screen space and shifted by shiftX and shiftY, the same
    // shift applied to the current point.
    if ((!isNewStroke) && (this.mPathPointX.size() > 1))
    {
      int k = this.mPathPointX.size();
      this.mPathRegion.add(PaintUtil.getRect((int)(scale * (this.mPathPointX.get(k - 2)).intValue() / 1000.0F - offsetX + shiftX), (int)(scale * (this.mPathPointY.get(-2 + this.mPathPointX.size())).intValue() / 1000.0F - offsetY + shiftY), x + shiftX, y + shiftY));
    }
  }

  /**
   * Drops the stroke store but keeps the list objects, emptied; a later drawAllPath then builds
   * nothing because mStroke is null.
   */
  public void clear()
  {
    this.mStroke = null;
    this.mAllPathRegion.clear();
    this.mPathPointX.clear();
    this.mPathPointY.clear();
    this.mPathWidth.clear();
    if (this.mTranslatedPathPointX != null) {
      this.mTranslatedPathPointX.clear();
    }
    if (this.mTranslatedPathPointY != null) {
      this.mTranslatedPathPointY.clear();
    }
    if (this.mTranslatedPathWidth != null) {
      this.mTranslatedPathWidth.clear();
    }
    this.mAllOutLinePath.clear();
    this.mCurUpList.clear();
    this.mCurDownList.clear();
    if (this.mOutLinePathList != null) {
      this.mOutLinePathList.clear();
    }
    if (this.mOutLinePathPointList != null) {
      this.mOutLinePathPointList.clear();
    }
    this.mOutLinePath.reset();
    this.allPointCut = 0;
  }

  /**
   * Clamps only index 1, the y value, of each array into the rect's top to bottom range, leaving x
   * alone; with top 0 and bottom 500, y -3 becomes 0 and y 620 becomes 500.
   */
  public void covnertDrawablePoint(float[] upPoint, float[] downPoint)
  {
    if (mDrawableRect != null)
    {
      if (upPoint[1] >= mDrawableRect.top)
      {
        if (upPoint[1] > mDrawableRect.bottom) {
          upPoint[1] = mDrawableRect.bottom;
        }
      }
      else {
        upPoint[1] = mDrawableRect.top;
      }
      if (downPoint[1] >= mDrawableRect.top)
      {
        if (downPoint[1] > mDrawableRect.bottom) {
          downPoint[1] = mDrawableRect.bottom;
        }
      }
      else {
        downPoint[1] = mDrawableRect.top;
      }
    }
  }

  /**
   * Rebuilds every outline and region list from mStroke using fresh lists, so earlier list
   * references held by callers keep the old content.
   */
  public void drawAllPath(float scale, int offsetX, int offsetY)
  {
    this.mAllOutLinePath = new ArrayList();
    if (this.mStroke != null)
    {
      this.pathCnt = this.mStroke.countOfAllPaths();
      int i = this.mStroke.countOfAllPaths();
      this.mAllPathRegion = new ArrayList();
      for (int j = 0; j < i; j++)
      {
        ArrayList regions = new ArrayList();
        Path outline = new Path();
        int k = this.mStroke.countOfOnePathPoint(j);
        float prevX = 0.0F;
        float prevY = 0.0F;
        if (k != 2) {
          for (int m = 0; m < k; m++)
          {
        	// Resetting each pass means only later points use a real previous point; the first
        	// point adds no region because of the m > 0 check below.
        	prevX = 0.0F;
        	prevY = 0.0F;
            float x = translatePath(this.mStroke.getX(j, m), offsetX, scale);
            float y = translatePath(this.mStroke.getY(j, m), offsetY, scale);
            if (m == 0)
            {
              this.mCurUpList = new ArrayList();
              this.mCurDownList = new ArrayList();
              float[] firstPoint = new float[3];
              firstPoint[0] = x;
              firstPoint[1] = y;
              covnertDrawablePoint(firstPoint, firstPoint);
              this.mCurUpList.add(firstPoint);
              this.mCurDownList.add(firstPoint);
            }
            else if (m == k - 1)
            {
              prevX = translatePath(this.mStroke.getX(j, m - 1), offsetX, scale);
              prevY = translatePath(this.mStroke.getY(j, m - 1), offsetY, scale);
              float[] lastPoint = new float[3];
              lastPoint[0] = x;
              lastPoint[1] = y;
              covnertDrawablePoint(lastPoint, lastPoint);
              this.mCurUpList.add(lastPoint);
              this.mCurDownList.add(lastPoint);
            }
            else
            {
              prevX = translatePath(this.mStroke.getX(j, m - 1), offsetX, scale);
              prevY = translatePath(this.mStroke.getY(j, m - 1), offsetY, scale);
              float[] upPoint = new float[3];
              float[] downPoint = new float[3];
              PaintUtil.calcNormal(new float[] { prevX, prevY, 0.0F }, new float[] { x, y, 0.0F }, new float[] { x, y, 1.0F }, scale * this.mStroke.getWidth(j, m) / 100.0F, upPoint);
              PaintUtil.calcNormal(new float[] { prevX, prevY, 0.0F }, new float[] { x, y, 0.0F }, new float[] { x, y, -1.0F }, scale * this.mStroke.getWidth(j, m) / 100.0F, downPoint);
              covnertDrawablePoint(upPoint, downPoint);
              this.mCurUpList.add(upPoint);
              this.mCurDownList.add(downPoint);
            }
            // One rectangle per segment from the previous to the current point in screen space,
            // with coordinates truncated toward zero.
            if (m > 0)
            {
              int n = (int)prevX;
              int i1 = (int)prevY;
              int i2 = (int)x;
              int i3 = (int)y;
              regions.add(PaintUtil.getRect(n, i1, i2, i3));
            }
          }
          int i4 = this.mCurUpList.size();
          int i5 = this.mCurDownList.size();
          outline.moveTo(this.mCurUpList.get(0)[0], (this.mCurUpList.get(0))[1]);
          for (int i6 = 1; i6 < i4; i6++) {
            outline.lineTo((this.mCurUpList.get(i6))[0], (this.mCurUpList.get(i6))[1]);
          }
          for (int i7 = i5 - 1; i7 >= 0; i7--) {
            outline.lineTo((this.mCurDownList.get(i7))[0], (this.mCurDownList.get(i7))[1]);
          }
          outline.close();
        }
        else
        {
          float dotX = translatePath(this.mStroke.getX(j, 0), offsetX, scale);
          float dotY = translatePath(this.mStroke.getY(j, 0), offsetY, scale);
          outline.addCircle(dotX, dotY, MIN_WIDTH, Path.Direction.CW);
          // The rectangle is the dot's bounds truncated to int; a dot at 100.5 gives left and
          // right both 100.
          regions.add(new Rect((int)(dotX - MIN_WIDTH), (int)(dotY - MIN_WIDTH), (int)(dotX + MIN_WIDTH), (int)(dotY + MIN_WIDTH)));
        }
        this.mAllOutLinePath.add(outline);
        this.mAllPathRegion.add(regions);
      }
    }
  }

  /**
   * Outlines the points added since the last call and records the piece; addPoint with isNewStroke
   * true must come first, since it creates the piece lists and mPathRegion.
   */
  public void drawCurrentPath(boolean isTouchUp, int offsetX, int offsetY, float scale)
  {
    this.mOutLinePath.reset();
    this.mTranslatedPathPointX = new ArrayList();
    this.mTranslatedPathPointY = new ArrayList();
    this.mTranslatedPathWidth = new ArrayList();
    // The whole stroke is translated again on each call, though only points from drawnPointCnt on
    // are outlined.
    this.mTranslatedPathPointX = translatePath(this.mPathPointX, offsetX, scale);
    this.mTranslatedPathPointY = translatePath(this.mPathPointY, offsetY, scale);
    this.mTranslatedPathWidth = translateWidth(this.mPathWidth, scale);
    // On touch-up a two-point stroke becomes a dot instead of a polygon.
    if ((isTouchUp) && (this.mTranslatedPathPointX.size() == 2))
    {
      this.mOutLinePath.addCircle(this.mTranslatedPathPointX.get(0), this.mTranslatedPathPointY.get(0), MIN_WIDTH, Path.Direction.CW);
      // A two-point stroke has exactly one segment rectangle, which is replaced by the dot's
      // bounds.
      this.mPathRegion.set(-1 + this.mPathRegion.size(), new Rect((int)(this.mTranslatedPathPointX.get(0) - MIN_WIDTH), (int)(this.mTranslatedPathPointY.get(0) - MIN_WIDTH), (int)(this.mTranslatedPathPointX.get(0) + MIN_WIDTH), (int)(this.mTranslatedPathPointY.get(0) + MIN_WIDTH)));
    }
    else
    {
      for (int i = this.drawnPointCnt; i < this.mTranslatedPathPointX.size(); i++) {
        if (i == 0)
        {
          this.mCurUpList = new ArrayList();
          this.mCurDownList = new ArrayList();
          float[] firstPoint = new float[3];
          firstPoint[0] = (this.mTranslatedPathPointX.get(i)).floatValue();
          firstPoint[1] = (this.mTranslatedPathPointY.get(i)).floatValue();
          covnertDrawablePoint(firstPoint, firstPoint);
          this.mCurUpList.add(firstPoint);
          this.mCurDownList.add(firstPoint);
        }
        else if (i == -1 + this.mPointInPath)
        {
          float[] lastPoint = new float[3];
          lastPoint[0] = (this.mTranslatedPathPointX.get(i)).floatValue();
          lastPoint[1] = (this.mTranslatedPathPointY.get(i)).floatValue();
          covnertDrawablePoint(lastPoint, lastPoint);
          this.mCurUpList.add(lastPoint);
          this.mCurDownList.add(lastPoint);
        }
        else
        {
          // Keep only the last one or two outline points from the previous pass
          if (i == this.drawnPointCnt)
          {
            float[] lastUp = new float[2];
            float[] lastDown = new float[2];
            lastUp[0] = this.mCurUpList.get(-1 + this.mCurUpList.size())[0];
            lastUp[1] = (this.mCurUpList.get(-1 + this.mCurUpList.size())[1]);
            // The down list is indexed by the up list's size; both lists always grow together, so
            // the sizes match.
            lastDown[0] = this.mCurDownList.get(-1 + this.mCurUpList.size())[0];
            lastDown[1] = this.mCurDownList.get(-1 + this.mCurUpList.size())[1];
            float[] prevUp = null;
            float[] prevDown = null;
            if (this.mCurUpList.size() > 1)
            {
              prevUp = new float[2];
              prevDown = new float[2];
              prevUp[0] = this.mCurUpList.get(-2 + this.mCurUpList.size())[0];
              prevUp[1] = (this.mCurUpList.get(-2 + this.mCurUpList.size())[1]);
              prevDown[0] = this.mCurDownList.get(-2 + this.mCurUpList.size())[0];
              prevDown[1] = this.mCurDownList.get(-2 + this.mCurUpList.size())[1];
            }
            this.mCurUpList.clear();
            this.mCurDownList.clear();
            if (prevUp != null)
            {
              covnertDrawablePoint(prevUp, prevDown);
              this.mCurUpList.add(prevUp);
              this.mCurDownList.add(prevDown);
            }
            covnertDrawablePoint(lastUp, lastDown);
            this.mCurUpList.add(lastUp);
            this.mCurDownList.add(lastDown);
          }
          float[] upPoint = new float[3];
          float[] downPoint = new float[3];
          // Widths were already scaled by translateWidth, so unlike addOutLinePath no scale factor
          // is applied here.
          PaintUtil.calcNormal(new float[] { this.mTranslatedPathPointX.get(i-1).floatValue(), this.mTranslatedPathPointY.get(i-1).floatValue(), 0.0F }, new float[] { this.mTranslatedPathPointX.get(i).floatValue(), this.mTranslatedPathPointY.get(i).floatValue(), 0.0F }, new float[] { this.mTranslatedPathPointX.get(i).floatValue(), this.mTranslatedPathPointY.get(i).floatValue(), 1.0F }, this.mTranslatedPathWidth.get(i).floatValue(), upPoint);
          PaintUtil.calcNormal(new float[] { this.mTranslatedPathPointX.get(i-1).floatValue(), this.mTranslatedPathPointY.get(i-1).floatValue(), 0.0F }, new float[] { this.mTranslatedPathPointX.get(i).floatValue(), this.mTranslatedPathPointY.get(i).floatValue(), 0.0F }, new float[] { this.mTranslatedPathPointX.get(i).floatValue(), this.mTranslatedPathPointY.get(i).floatValue(), -1.0F }, this.mTranslatedPathWidth.get(i).floatValue(), downPoint);
          covnertDrawablePoint(upPoint, downPoint);
          this.mCurUpList.add(upPoint);
          this.mCurDownList.add(downPoint);
        }
      }
      if ((this.mCurUpList != null) && (this.mCurUpList.size() > 0))
      {
        int j = this.mCurUpList.size();
        int k = this.mCurDownList.size();
        float startX = this.mCurUpList.get(0)[0];
        float startY = this.mCurUpList.get(0)[1];
        this.mOutLinePath.moveTo(startX, startY);
        for (int m = 1; m < j; m++) {
          this.mOutLinePath.lineTo(this.mCurUpList.get(m)[0], this.mCurUpList.get(m)[1]);
        }
        for (int n = -1 + k; n >= 0; n--) {
          this.mOutLinePath.lineTo(this.mCurDownList.get(n)[0], this.mCurDownList.get(n)[1]);
        }
        this.mOutLinePath.close();
      }
    }
    // A copy is stored because mOutLinePath is reset on the next call.
    this.mOutLinePathList.add(new Path(this.mOutLinePath));
    this.mOutLinePathPointList.add(this.drawnPointCnt + "," + this.mTranslatedPathPointX.size());
    this.drawnPointCnt = this.mTranslatedPathPointX.size();
  }

  /**
   * Builds an outline from lists already in screen space without touching instance state apart
   * from the shared clamp rect; an empty list reaches upList.get(0) and throws
   * IndexOutOfBoundsException.
   */
  public Path getPartOfOutLinePath(ArrayList<Float> pointX, ArrayList<Float> pointY, ArrayList<Float> width)
  {
    int i = pointX.size();
    Path outline = new Path();
    if (i == 2)
    {
      outline.addCircle((pointX.get(0)).floatValue(), (pointY.get(0)).floatValue(), MIN_WIDTH, Path.Direction.CW);
      return outline;
    }
    ArrayList<float[]> upList = new ArrayList<float[]>();
    ArrayList<float[]> downList = new ArrayList<float[]>();
    for (int j = 0; j < i; j++)
    {
      float x = pointX.get(j).floatValue();
      float y = pointY.get(j).floatValue();
      if (j == 0)
      {
        float[] firstPoint = new float[3];
        firstPoint[0] = x;
        firstPoint[1] = y;
        covnertDrawablePoint(firstPoint, firstPoint);
        upList.add(firstPoint);
        downList.add(firstPoint);
        continue;
      }
      if (j == i - 1)
      {
        float[] lastPoint = new float[3];
        lastPoint[0] = x;
        lastPoint[1] = y;
        covnertDrawablePoint(lastPoint, lastPoint);
        upList.add(lastPoint);
        downList.add(lastPoint);
        continue;
      }
      float prevX = pointX.get(j - 1).floatValue();
      float prevY = pointY.get(j - 1).floatValue();
      float[] upPoint = new float[3];
      float[] downPoint = new float[3];
      PaintUtil.calcNormal(new float[] { prevX, prevY, 0.0F }, new float[] { x, y, 0.0F }, new float[] { x, y, 1.0F }, width.get(j).floatValue(), upPoint);
      PaintUtil.calcNormal(new float[] { prevX, prevY, 0.0F }, new float[] { x, y, 0.0F }, new float[] { x, y, -1.0F }, width.get(j).floatValue(), downPoint);
      covnertDrawablePoint(upPoint, downPoint);
      upList.add(upPoint);
      downList.add(downPoint);
    }
    i = upList.size();
    int k = downList.size();
    outline.moveTo(upList.get(0)[0], (upList.get(0))[1]);
    for (int m = 1; m < i; m++) {
        outline.lineTo((upList.get(m))[0], (upList.get(m))[1]);
    }
    for (int n = k - 1; n >= 0; n--) {
        outline.lineTo((downList.get(n))[0], (downList.get(n))[1]);
    }
    return outline;
  }

  /**
   * Returns the live list, so it is replaced, not updated, by the next drawAllPath.
   */
  public ArrayList<Path> getPath()
  {
    return this.mAllOutLinePath;
  }

  public List<Float> getmTranslatedPathPointX()
  {
    return this.mTranslatedPathPointX;
  }

  public List<Float> getmTranslatedPathPointY()
  {
    return this.mTranslatedPathPointY;
  }

  public List<Float> getmTranslatedPathWidth()
  {
    return this.mTranslatedPathWidth;
  }

  public boolean isEdited()
  {
    return this.isEdited;
  }

  /**
   * Nulls the buffers; afterwards only addPoint checks for this state, returning early when not
   * starting a new stroke.
   */
  public void onDestroy()
  {
    this.mCurUpList = null;
    this.mCurDownList = null;
    this.mPathPointX = null;
    this.mPathPointY = null;
    this.mPathWidth = null;
    this.mTranslatedPathPointX = null;
    this.mTranslatedPathPointY = null;
    this.mTranslatedPathWidth = null;
    this.mAllPathRegion = null;
    this.mAllOutLinePath = null;
    this.mPathRegion = null;
    if (this.mStroke != null)
    {
      this.mStroke = null;
      return;
    }
  }

  /**
   * Removes a path from the store and, when not in long-page mode, its cached outline and regions,
   * then renumbers the page's path indices.
   */
  public boolean removePath(int page, int pathNo, boolean isPageLong)
  {
    // The point count is read before removal, since the index refers to a different path or none
    // afterwards.
    int i = this.mStroke.countOfOnePathPoint(pathNo);
    if (this.mStroke.removePath(pathNo, isPageLong))
    {
      // In long-page mode only the store changes; the cached outline and region lists keep their
      // entries.
      if (!isPageLong)
      {
        this.mAllPathRegion.remove(pathNo);
        this.mAllOutLinePath.remove(pathNo);
      }
      this.allPointCut -= i;
      this.pathCnt = (-1 + this.pathCnt);
      // Shift the indices of later paths on the same page down by one
      for (int j = 0; j < PaintUtil.mPathInfoList.size(); j++)
      {
        // Removing path 2 turns later indices 3 and 5 into 2 and 4; indices 2 and below stay as
        // they are.
        if (page == PaintUtil.mPathInfoList.get(j).mPathPage) {
          for (int k = 0; k < PaintUtil.mPathInfoList.get(j).mPathList.size(); k++) {
            if (pathNo < PaintUtil.mPathInfoList.get(j).mPathList.get(k)) {
              PaintUtil.mPathInfoList.get(j).mPathList.set(k, PaintUtil.mPathInfoList.get(j).mPathList.get(k) - 1);
            }
            
          }
         
        }
      }
      return true;
    }
    return false;
  }
  
  public void setEdited(boolean edited)
  {
    this.isEdited = edited;
  }

  /**
   * Rewrites every stored value of one path so its color type becomes that of blue, keeping all
   * other bits.
   */
  public void setPathColor(int pathIndex)
  {
    int i = this.mStroke.translateColorToType(Color.BLUE);
    // The low byte of each stored value holds the color type
    for (int j = 0; j < this.mStroke.mSumStroke[pathIndex].length; j++)
    {
      // A value of 0x1A07 with type 3 gives k 0x07 and a new value of 0x1A03.
      int k = (int)(0xFFL & this.mStroke.mSumStroke[pathIndex][j]);
      this.mStroke.mSumStroke[pathIndex][j] = (i + (this.mStroke.mSumStroke[pathIndex][j] - k));
    }
  }

  public void setmTranslatedPathPointX(List<Float> list)
  {
    this.mTranslatedPathPointX = list;
  }

  public void setmTranslatedPathPointY(List<Float> list)
  {
    this.mTranslatedPathPointY = list;
  }

  public void setmTranslatedPathWidth(List<Float> list)
  {
    this.mTranslatedPathWidth = list;
  }

  // Stored coordinates are scaled by 1000
  public float translatePath(float value, int offset, float scale)
  {
    // Stored 30000 with offset 10 and scale 2 gives 30 * 2 - 10 = 50.
    return value / 1000.0F * scale - offset;
  }

  /**
   * Applies the same formula as the single-value overload to each stored coordinate, returning a
   * new list.
   */
  public List<Float> translatePath(ArrayList<Integer> values, int offset, float scale)
  {
    ArrayList result = new ArrayList();
    Iterator iterator = values.iterator();
    while (iterator.hasNext()) {
      result.add(Float.valueOf(((Integer)iterator.next()).intValue() / 1000.0F * scale - offset));
    }
    return result;
  }

  /**
   * Widths are stored in hundredths: width 40 at scale 2 gives 0.8.
   */
  public List<Float> translateWidth(ArrayList<Float> values, float scale)
  {
    ArrayList result = new ArrayList();
    Iterator iterator = values.iterator();
    while (iterator.hasNext()) {
      result.add(Float.valueOf(scale * ((Float)iterator.next()).floatValue() / 100.0F));
    }
    return result;
  }
}
