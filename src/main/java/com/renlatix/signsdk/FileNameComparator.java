/*
 * Orders files ascending by the number Utils.getFileNameNoEx yields for each name.
 */
package com.renlatix.signsdk;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator
  implements Comparator
{
  public final int compare(Object first, Object second)
  {
    File firstFile = (File)first;
    File secondFile = (File)second;
    // Numeric comparison means files yielding 3 and 12 sort as 3 then 12, unlike a text sort; a
    // name that is not a number makes parseDouble throw.
    Double firstNumber = Double.parseDouble(Utils.getFileNameNoEx(firstFile.getName()));
    Double secondNumber = Double.parseDouble(Utils.getFileNameNoEx(secondFile.getName()));
    int i = 0;
    if (firstNumber.doubleValue() > secondNumber.doubleValue())
      i = 1;
    else if (firstNumber.doubleValue() < secondNumber.doubleValue())
      i = -1;
    return i;
  }
}
