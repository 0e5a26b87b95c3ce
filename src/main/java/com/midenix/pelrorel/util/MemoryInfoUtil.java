package com.midenix.pelrorel.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.util.Locale;

public class MemoryInfoUtil {

    private static final String TAG = MemoryInfoUtil.class.getSimpleName();

    /**
     * Only writes log lines and returns nothing. Byte counts are shown in MB.
     */
    @SuppressLint("NewApi")
    public static void monitorMemory(Context context) {
        final String APP_INFO_FORMAT = "%.2f";
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        //获取默认堆栈大小
        int defaultHeap = mActivityManager.getMemoryClass();
        LogUtil.i(TAG, "the default heap size ::" + defaultHeap);
        //获取系统可用内存
        ActivityManager.MemoryInfo mMemoryInfo = new ActivityManager.MemoryInfo();
        mActivityManager.getMemoryInfo(mMemoryInfo);
        // Holds availMem, not a total; the "total memory = 0M" text in the log is fixed. Integer
        // division truncates, so 1.9 MB logs as 1M.
        long totalMem = mMemoryInfo.availMem / (1024 * 1024);
        long threshold = mMemoryInfo.threshold / (1024 * 1024);
        LogUtil.i(TAG, "total memory = 0M :: available memory = " + totalMem + "M :: threshold = " + threshold + "M");

        //获取java堆栈信息
        Runtime rt = Runtime.getRuntime();
        final long MM = 1024 * 1024;
        long maxMemory = rt.maxMemory() / MM;//Returns the maximum amount of memory that the
        // virtual machine will attempt to use
        long totalMemory = rt.totalMemory() / MM; //Returns the total amount of memory currently available for current and future objects
        long freeMemory = rt.freeMemory() / MM; //Returns the amount of free memory currently available
        LogUtil.i(TAG, "java heap -- current app >> maxmemory =" + maxMemory + "M:: totalMemory = " + totalMemory + "M :: freeMemory = " + freeMemory + "M");
        // Both operands are already truncated to whole MB, so the used figure can be off by 1M.
        LogUtil.i(TAG, "the current app has used memory ::" + (totalMemory - freeMemory) + "M");

        //获取native 堆栈信息
        long heapSize = Debug.getNativeHeapSize();//Returns the size of the native heap
        // Float division keeps two decimals: 3,670,016 bytes gives "3.50MB". The default locale
        // may print a comma, as in "3,50MB".
        String str_heapsize = String.format(Locale.getDefault(), APP_INFO_FORMAT, heapSize / (1024.0f * 1024.0f)) + "MB";
        //the portion of the heap currently being used by the application
        long heapAllocatedsize = Debug.getNativeHeapAllocatedSize();
        String str_heapAllocatedsize = String.format(Locale.getDefault(), APP_INFO_FORMAT, heapAllocatedsize / (1024.0f * 1024.0f)) + "MB";
        // the unused portion of the heap memory as of now ,native heap size = heap used + heap free
        long heapfreesize = Debug.getNativeHeapFreeSize();
        String str_heapfreesize = String.format(Locale.getDefault(), APP_INFO_FORMAT, heapfreesize / (1024.0f * 1024.0f)) + "MB";
        LogUtil.i(TAG, "native heap -- current app >> heapsize = " + str_heapsize + ":: heapAllocatedsize = " + str_heapAllocatedsize + ":: heapfreesize = " + str_heapfreesize);
    }
}
