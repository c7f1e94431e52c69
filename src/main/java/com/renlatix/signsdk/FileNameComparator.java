package com.renlatix.signsdk;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator
  implements Comparator
{
  public final int compare(Object paramObject1, Object paramObject2)
  {
    File localFile1 = (File)paramObject1;
    File localFile2 = (File)paramObject2;
    // Sorts ascending by the value Utils.getFileNameNoEx(name) parses to as a double. This gives
    // numeric rather than text order, e.g. 3 before 12.
    Double localDouble1 = Double.parseDouble(Utils.getFileNameNoEx(localFile1.getName()));
    Double localDouble2 = Double.parseDouble(Utils.getFileNameNoEx(localFile2.getName()));
    int i = 0;
    if (localDouble1.doubleValue() > localDouble2.doubleValue())
      i = 1;
    else if (localDouble1.doubleValue() < localDouble2.doubleValue())
      i = -1;
    return i;
  }
}
