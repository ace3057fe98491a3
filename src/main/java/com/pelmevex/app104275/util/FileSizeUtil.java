package com.pelmevex.app104275.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size of a file in a unit: 1 KB, 2 MB, 3 GB (otherwise bytes), to two decimals.
 */
public class FileSizeUtil {

    public static double formatSize(String path, int unit) {
        File file = new File(path);
        double size = file.exists() ? file.length() : 0;
        switch (unit) {
            case 1:
                size = size / 1024d;
                break;
            case 2:
                size = size / (1024d * 1024d);
                break;
            case 3:
                size = size / (1024d * 1024d * 1024d);
                break;
            default:
                break;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
