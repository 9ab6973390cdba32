/*
 * Builds Glide request options for image loads.
 */
package com.syderix.manage.utils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 加载选项
 */
public class RequestOptionsUtils {

    /**
     * 不走内存和磁盘缓存：同一路径的本地文件重新选择后也能显示新图
     */
    public static RequestOptions noCache() {
        // Skipping both the memory cache and the disk cache makes Glide reload the source every
        // time. This costs a fresh decode per load.
        return new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
    }
}
