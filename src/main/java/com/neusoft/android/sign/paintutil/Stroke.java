/*
 * Stores handwritten strokes in a 2D long array, one row per path, with each point packed into one
 * long that holds signed X, signed Y, an integer width and a small color type. Zero entries mark
 * unused slots, so filled rows and points must form a prefix; the binary searches that count paths
 * and points rely on this. add packs points into the next free row, grows rows and the row list as
 * needed, and assigns color types through translateColorToType, whose inverse map lets getColor
 * turn a type back into a color. The getters unpack fields with masks and shifts. removePath
 * deletes a row and renumbers the path indices held in mMarkPathNum.
 */
package com.neusoft.android.sign.paintutil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Stroke implements Serializable, Cloneable {

    /**
     * 每次更新数组时的扩充大小
     */
    private static final int ARRAY_CAPACITY_INCREMENT = 100;
    /**
     * 每次更新笔迹路径数组时的扩充大小
     */
    private static final int PATH_ARRAY_CAPACITY_INCREMENT = 10;
    /**
     * 用来标识数组中最后一位表明数组为空的标志数
     */
    private static final int ARRAY_EMPTY = -1 - 1;
    /**
     * 用来标识数组中最后一位表明数组为满的标志数
     */
    private static final int ARRAY_FULL = -1;
    /**
     * 点数据的位布局：第43位起为X绝对值，第42位为X符号位，第21~41位为Y绝对值，第20位为Y符号位，第8~19位为宽度，低8位为颜色类型
     */
    public static final long COLOR_MASK = 255L;
    public static final long WIDTH_MASK = 1048320L;
    /**
     * Widths are multiplied by 1 before the cast to long, so they are stored truncated to whole
     * numbers: 2.7 is stored as 2 and read back as 2.0.
     */
    public static final long WIDTH_SCALE = 1L;
    /**
     * Read with an unsigned shift of 43, so the X magnitude comes back without sign extension; the
     * sign is kept separately in bit 42.
     */
    public static final long X_MASK = -8796093022208L;
    public static final long X_SIGN_MASK = 4398046511104L;
    public static final long Y_MASK = 4398044413952L;
    public static final long Y_SIGN_MASK = 1048576L;
    /**
     * 私有的序列化ID
     */
    private static final long serialVersionUID = 1L;
    /**
     * 表示路径数尚未统计的标志数
     */
    private static int UNINITIAL_COUNT = -1;
    /**
     * 所有笔迹路径的点信息，每一行为一条路径
     */
    public long[][] mSumStroke;
    /**
     * 该论笔迹或页面标注中的路径数
     */
    private int mPathCount = UNINITIAL_COUNT;
    /**
     * Maps an ARGB color to the small type stored in each point's low bits; colorValueMap holds
     * the same pairs in reverse.
     */
    public Map<Integer, Integer> colorMap = new HashMap<Integer, Integer>();
    public Map<Integer, Integer> colorValueMap = new HashMap<Integer, Integer>();
    /**
     * Last type handed out; starting at -1 makes the first distinct color get type 0.
     */
    public int maxColorValue = -1;
    /**
     * Groups of path indices that marks refer to; removePath refuses to delete these unless
     * isPageLong is true, and shifts them down after a deletion.
     */
    public ArrayList<ArrayList<Integer>> mMarkPathNum = new ArrayList<ArrayList<Integer>>();

    /**
     * 100 rows of 150 zero slots; an all-zero array counts as having no paths.
     */
    public Stroke() {
        mSumStroke = new long[ARRAY_CAPACITY_INCREMENT][ARRAY_CAPACITY_INCREMENT + 50];
    }

    /**
     * 在指定数组的指定位置中添加数据,如果数组最后一位已经存有数据，则先扩充数组再进行添加
     *
     * @param array    要进行操作的数组
     * @param data    要存储的数据
     * @param position    要存储的位置
     * @return    存储数据之后的数组
     */
    private long[] addInArray(long[] array, long data, int position) {
        long[] tempArray = array;

        // A null row is returned unchanged and nothing is stored.
        if (tempArray != null) {
            int arrayLength = tempArray.length;

            // Growth is triggered only when the last slot is already filled, which relies on
            // callers writing positions in order from 0. For example, in a 150-slot row, writing
            // index 150 after index 149 is filled first grows the row to 250.
            if (tempArray[arrayLength - 1] != 0) {
                int newArrayLength = arrayLength + ARRAY_CAPACITY_INCREMENT;
                long[] newArray = new long[newArrayLength];

                System.arraycopy(tempArray, 0, newArray, 0, arrayLength);

                tempArray = newArray;
            }

            tempArray[position] = data;
        }
        return tempArray;
    }

    /**
     * 获取指定的颜色对应Type的颜色值
     */
    private int getColorFromType(int colorType) {
        // A type missing from colorValueMap yields null, and unboxing it throws
        // NullPointerException.
        int colorValue = colorValueMap.get(colorType);
        return colorValue;
    }

    /**
     * 为sumStroke添加一条新的笔迹路径，在添加存储之前要先判断下这条路径的数据显示不超过数组的大小，如果超过则要扩充新的数组再存储
     *
     * @param allPointX 保存路径中全部点的X值集合
     * @param allPointY 保存路径中全部点的Y值集合
     * @param width 保存路径中全部点的宽度集合
     * @param color 路径的颜色
     */
    public void add(ArrayList<Integer> allPointX, ArrayList<Integer> allPointY, ArrayList<Float> width, int color) {
        // The count is taken from the array on the first add and then kept in step by add and
        // removePath.
        if (mPathCount == UNINITIAL_COUNT) {
            mPathCount = countOfAllPaths();
        }
        // Makes sure a free row exists before writing into mSumStroke[mPathCount].
        expansionPathArrayIfNeed();

        long dataArray = 0;

        // allPointY and width must be at least as long as allPointX, because they are indexed with
        // the same i.
        for (int i = 0; i < allPointX.size(); i++) {
            long sign_x = 0;
            long sign_y = 0;

            long x = (long) allPointX.get(i);
            long y = (long) allPointY.get(i);

            // The magnitude is stored through Math.abs, and the sign goes into its own bit.
            if (x < 0) {
                sign_x = X_SIGN_MASK;
            }
            if (y < 0) {
                sign_y = Y_SIGN_MASK;
            }

            dataArray = sign_x | sign_y;

            // Example: x = -5, y = 3, width 2.0, type 0 gives the X sign bit, plus 5 << 43, 3 <<
            // 21 and 2 << 8. getX reads this back as -5 and getY as 3.
            dataArray = dataArray | (Math.abs(x) << 43);
            dataArray = dataArray | (Math.abs(y) << 21);
            long width_i = (long) (width.get(i).floatValue() * WIDTH_SCALE);
            dataArray = dataArray | (width_i << 8);
            // Called for every point, but after the first point it finds the color in colorMap and
            // returns the same type.
            dataArray = dataArray | ((translateColorToType(color)));

            // Reassigned because addInArray may return a larger copy of the row.
            mSumStroke[mPathCount] = addInArray(mSumStroke[mPathCount], dataArray, i);
        }

        mPathCount++;

    }

    @Override
    public Object clone() {
        Stroke stroke = null;
        try {
            // Object.clone copies fields shallowly, so the copy shares mSumStroke, both maps and
            // the mMarkPathNum lists with this instance.
            stroke = (Stroke) super.clone();
        } catch (CloneNotSupportedException e) {
            // If the exception is caught, null is returned.
            e.printStackTrace();
        }
        return stroke;
    }

    /**
     * 统计该页面手写笔迹中标注的总笔迹数
     *
     * @return 返回所有的标注笔迹数
     */
    public int countOfAllPaths() {
        int pathNum = 0;
        pathNum = searchEndOf2DArray(mSumStroke);
        // The search's markers are mapped to counts: an empty array gives 0, and a filled last row
        // gives the full row count.
        if (pathNum == ARRAY_EMPTY) {
            pathNum = 0;
        } else if (pathNum == ARRAY_FULL) {
            pathNum = mSumStroke.length;
        }
        return pathNum;
    }

    /**
     * 按路径获取点信息（统计一个路径中的所有点数）
     *
     * @param pathNo	第几条路径
     * @return	该条路径中点的个数
     */
    public int countOfOnePathPoint(int pathNo) {
        // pathNo must be within the rows of mSumStroke, or the array access throws.
        long[] onePathData = mSumStroke[pathNo];

        int pointNum = 0;

        pointNum = searchEndOfArray(onePathData);
        if (pointNum == ARRAY_EMPTY) {
            pointNum = 0;
        } else if (pointNum == ARRAY_FULL) {
            pointNum = onePathData.length;
        }

        return pointNum;
    }

    /**
     * 根据需要来扩充保存笔迹路径的数组
     */
    public void expansionPathArrayIfNeed() {
        long[][] array2d = null;

        if (mSumStroke != null) {
            int arrayLength = mSumStroke.length;

            // Only the first slot of the last row is checked. After arraycopy replaces the first
            // arrayLength references, the 10 added rows stay one slot long, and addInArray grows
            // each of them by 100 once that slot is filled.
            if (mSumStroke[arrayLength - 1][0] != 0) {
                int newArrayLength = arrayLength + PATH_ARRAY_CAPACITY_INCREMENT;
                array2d = new long[newArrayLength][1];

                System.arraycopy(mSumStroke, 0, array2d, 0, arrayLength);

                mSumStroke = array2d;
            }
        }
    }

    /**
     * 获取该笔画信息的最小外接矩形的四个边界值，即最小 X，最大 X值，最小 Y值，最大 Y 值，需要在获取了所有笔画中点的X 值、Y 值集合后执行
     *
     * @return 矩形边界数据的数组
     */
    public int[] getBoundaryValue() {
        // With no points, the result is {Integer.MAX_VALUE, 0, Integer.MAX_VALUE, 0}.
        int min_x = Integer.MAX_VALUE;
        int max_x = 0;

        int min_y = Integer.MAX_VALUE;
        int max_y = 0;

        if (mSumStroke != null) {

            for (int i = 0; i < mSumStroke.length; i++) {
                // Stops at the first row whose first slot is 0, trusting that filled rows form a
                // prefix.
                if (mSumStroke[i][0] == 0) {
                    break;
                }

                for (int j = 0; j < mSumStroke[i].length; j++) {
                    if (mSumStroke[i][j] == 0) {
                        break;
                    }

                    int x = (int) getX(i, j);
                    int y = (int) getY(i, j);

                    if (x < min_x) {
                        min_x = x;
                    }
                    if (x > max_x) {
                        max_x = x;
                    }

                    if (y < min_y) {
                        min_y = y;
                    }
                    if (y > max_y) {
                        max_y = y;
                    }
                }
            }

        }

        return new int[]{min_x, max_x, min_y, max_y};
    }

    public int getColor(int coordinateArrayNo, int pointNo) {
        // The low 8 bits hold the color type, which colorValueMap turns back into the color given
        // to add.
        int colorType = (int) (mSumStroke[coordinateArrayNo][pointNo] & COLOR_MASK);
        int color = getColorFromType(colorType);
        return color;
    }

    public int getColor(Stroke stroke, long[] coordinateArray) {
        // Only the first point is read, and the type is looked up in the other stroke's map, so
        // the array must have been packed by that stroke.
        int colorType = (int) (coordinateArray[0] & COLOR_MASK);
        int color = stroke.getColorFromType(colorType);
        return color;
    }

    private int countOfPoints(long[] coordinateArray) {
        int pointNum = searchEndOfArray(coordinateArray);
        // ARRAY_EMPTY (-2) is passed through unchanged, so the callers' loops run zero times and
        // return empty lists.
        return pointNum == ARRAY_FULL ? coordinateArray.length : pointNum;
    }

    public ArrayList<Integer> getPathPointX(long[] coordinateArray) {
        ArrayList<Integer> coordinateX = new ArrayList<Integer>();

        // The point count is recomputed on each pass; it does not change during the loop.
        for (int i = 0; i < countOfPoints(coordinateArray); i++) {
            int tempX = 0;
            // The sign bit shifted down to bit 0 is 1 when the stored X was negative.
            long sign = (coordinateArray[i] & X_SIGN_MASK) >>> 42;
            tempX = (int) ((coordinateArray[i] & X_MASK) >>> 43);
            if (sign == 1) {
                tempX *= -1;
            }

            coordinateX.add(tempX);
        }

        return coordinateX;
    }

    public ArrayList<Integer> getPathPointY(long[] coordinateArray) {
        ArrayList<Integer> coordinateY = new ArrayList<Integer>();

        for (int i = 0; i < countOfPoints(coordinateArray); i++) {
            int tempY = 0;
            long sign = (coordinateArray[i] & Y_SIGN_MASK) >>> 20;
            tempY = (int) ((coordinateArray[i] & Y_MASK) >>> 21);
            if (sign == 1) {
                tempY *= -1;
            }

            coordinateY.add(tempY);
        }

        return coordinateY;
    }


    public ArrayList<Float> getPathWidth(long[] coordinateArray) {
        ArrayList<Float> PathWidth = new ArrayList<Float>();

        for (int i = 0; i < countOfPoints(coordinateArray); i++) {
            int tempWidth = 0;
            // Shifting right by 8 after masking gives the width exactly as add stored it.
            tempWidth = (int) ((coordinateArray[i] & WIDTH_MASK) >>> 8);
            PathWidth.add(tempWidth / (float) WIDTH_SCALE);
        }

        return PathWidth;
    }

    public float getWidth(int coordinateArrayNo, int coordinateNo) {
        int tempWidth = 1;
        tempWidth = (int) ((mSumStroke[coordinateArrayNo][coordinateNo] & WIDTH_MASK) >>> 8);
        return (tempWidth / (float) WIDTH_SCALE);
    }

    public float getX(int coordinateArrayNo, int coordinateNo) {
        float dataX = 1;

        // The unsigned magnitude is converted from long to float before the sign is applied.
        dataX = (mSumStroke[coordinateArrayNo][coordinateNo] & X_MASK) >>> 43;

        int sign = (int) ((mSumStroke[coordinateArrayNo][coordinateNo] & X_SIGN_MASK) >>> 42);
        if (sign == 1) {
            dataX *= -1;
        }
        return dataX;
    }

    public float getY(int coordinateArrayNo, int coordinateNo) {
        float dataY = 1;

        dataY = (mSumStroke[coordinateArrayNo][coordinateNo] & Y_MASK) >>> 21;

        int sign = (int) ((mSumStroke[coordinateArrayNo][coordinateNo] & Y_SIGN_MASK) >>> 20);
        if (sign == 1) {
            dataY *= -1;
        }
        return dataY;
    }

    public long[][] getmSumStroke() {
        return mSumStroke;
    }

    /**
     * 删除笔迹数组中的某个路径，删除后须更新保存标注序号的数组，如果只有一笔以下时则完全删除并保留一个长度为PATH_ARRAY_CAPACITY_INCREMENT的数组
     *
     * @param pathNo    要删除的路径序号
     * @param isPageLong    为false时，已被标注引用的路径不会被删除
     * @return 删除成功返回true，路径被标注引用而未删除时返回false
     */
    public boolean removePath(int pathNo, boolean isPageLong) {
        boolean judgeResult = false;

        // When isPageLong is false, a path named in any mark group is left in place and false is
        // returned.
        if (!isPageLong) {
            for (int n = 0; n < mMarkPathNum.size(); n++) {
                for (int i = 0; i < mMarkPathNum.get(n).size(); i++) {
                    if (pathNo == mMarkPathNum.get(n).get(i)) {
                        return judgeResult;
                    }
                }
            }
        }
        if (mSumStroke != null) {
            // Removing the only filled path, or the only row, replaces the array with 10 fresh
            // rows of 150 slots.
            if (searchEndOf2DArray(mSumStroke) == 1 || mSumStroke.length == 1) {
                mSumStroke = new long[PATH_ARRAY_CAPACITY_INCREMENT][ARRAY_CAPACITY_INCREMENT + 50];
                mPathCount = 0;

            } else {    //一维数组有数据
                int arrayLength = mSumStroke.length;
                // The new rows allocated here are all replaced by the copied references below,
                // since arrayLength - 1 references are copied in total.
                long[][] tempArray = new long[arrayLength - 1][ARRAY_CAPACITY_INCREMENT + 50];

                // Example: with 5 rows and pathNo 1, row 0 is copied first, then rows 2 to 4 move
                // to 1 to 3.
                System.arraycopy(mSumStroke, 0, tempArray, 0, pathNo);
                System.arraycopy(mSumStroke, pathNo + 1, tempArray, pathNo, arrayLength - pathNo - 1);

                mSumStroke = tempArray;
                if (mPathCount != UNINITIAL_COUNT) {
                    mPathCount--;
                }
            }
        }
        // Mark indices greater than pathNo move down by one, so {0, 3} becomes {0, 2} after
        // removing path 1. An index equal to pathNo, which can remain when isPageLong is true, is
        // kept as it is.
        int i = 0;
        int groupNum = mMarkPathNum.size();
        int itemNum = 0;
        while (i < groupNum) {
            itemNum = mMarkPathNum.get(i).size();
            int j = 0;
            while (j < itemNum) {
                if (pathNo < mMarkPathNum.get(i).get(j)) {
                    int data = mMarkPathNum.get(i).get(j);
                    data--;
                    mMarkPathNum.get(i).set(j, data);
                }
                j++;
            }
            i++;
        }

        return true;
    }

    /**
     * 用二分法搜索二维数组，找到第一个首元素为0（即为空）的行的下标，也就是有数据的行数。
     * 例如{1,2,0,0,0}会返回2；全部为空返回ARRAY_EMPTY，最后一行有数据返回ARRAY_FULL
     *
     * @param src 要进行搜索操作的数组
     * @return 第一个为空的行的下标，或ARRAY_EMPTY、ARRAY_FULL
     */
    public int searchEndOf2DArray(long[][] src) {
        // Only the first element of each row is examined, and filled rows must form a prefix.
        // Trace for first elements {1, 2, 0, 0, 0}: cur = 2 is empty and row 1 is filled, so the
        // result is 2.
        int result = ARRAY_EMPTY;
        int length = src.length;
        // A filled last row means every row is in use.
        if (src[src.length - 1][0] != 0) {
            result = ARRAY_FULL;
        } else if (src.length == 1) {
            return result;
        } else {
            int end = length;
            int cur = length / 2;
            // If cur falls to 0, every probed row, down to row 1, was empty, and the result stays
            // ARRAY_EMPTY. For an all-empty array of length 5, cur goes 2, then 1, then 0.
            while (cur != 0) {

                if (src[cur][0] == 0) {
                    //当前下标为空且前一位不为空，则cur即为第一个为空的下标
                    if (cur > (0) && src[cur - 1][0] != 0) {
                        result = cur;
                        break;
                    }
                    int newCur = cur / 2;
                    end = cur;
                    cur = newCur;
                } else {
                    //当前下标为倒数第二位且最后一位为空，则最后一位即为第一个为空的下标
                    if (cur == length - 2 && src[length - 1][0] == 0) {
                        result = length - 1;
                        break;
                    } else {
                        // Moves halfway toward end, the lowest index already known to be empty (or
                        // the length).
                        int newCur = (cur) + (end - cur) / 2;
                        cur = newCur;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 用二分法搜索数组，找到第一个为0（即为空）的元素的下标，也就是有数据的元素个数。
     * 例如{1,2,0,0,0}会返回2；全部为空返回ARRAY_EMPTY，最后一位有数据返回ARRAY_FULL
     *
     * @param src
     *            要进行搜索操作的数组
     * @return 第一个为空的元素的下标，或ARRAY_EMPTY、ARRAY_FULL
     */
    public int searchEndOfArray(long[] src) {
        // Works like searchEndOf2DArray on single elements, with the same prefix rule and the same
        // two markers.
        int result = ARRAY_EMPTY;
        int length = src.length;
        if (src[src.length - 1] != 0) {
            result = ARRAY_FULL;
        } else if (src.length == 1) {
            return result;
        } else {
            int end = length;
            int cur = length / 2;
            while (cur != 0) {

                if (src[cur] == 0) {
                    //当前下标为空且前一位不为空，则cur即为第一个为空的下标
                    if (cur > (0) && src[cur - 1] != 0) {
                        result = cur;
                        break;
                    }
                    int newCur = cur / 2;
                    end = cur;
                    cur = newCur;
                } else {
                    //当前下标为倒数第二位且最后一位为空，则最后一位即为第一个为空的下标
                    if (cur == length - 2 && src[length - 1] == 0) {
                        result = length - 1;
                        break;
                    } else {
                        int newCur = (cur) + (end - cur) / 2;
                        cur = newCur;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 给笔迹数组赋值，多用于页面笔迹的拷贝
     *
     * @param sumStroke 要进行赋值的数组
     */
    public void setmSumStroke(long[][] sumStroke) {
        // The array is stored by reference, so later changes through either reference are seen by
        // both.
        this.mSumStroke = sumStroke;
    }

    /**
     * Types are given out in order of first appearance: the first distinct color gets 0, the next
     * gets 1, and a repeated color gets its stored type.
     */
    public int translateColorToType(int color) {
        if (colorMap.containsKey(color)) {
            return colorMap.get(color);
        } else {
            maxColorValue++;
            colorMap.put(color, maxColorValue);
            colorValueMap.put(maxColorValue, color);
            return maxColorValue;
        }
    }
}
