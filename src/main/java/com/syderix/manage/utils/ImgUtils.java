/*
 * Turns server media paths into loadable URLs. Empty input gives "", absolute http or https URLs
 * pass through unchanged, and any other value is treated as relative to the file base URL.
 */
package com.syderix.manage.utils;

/**
 * 图片 / 视频地址：服务端返回的相对路径补全为完整地址，完整地址（如微信头像）原样返回
 */
public class ImgUtils {

    private static final String FILE_BASE_URL = "https://app.example/zhuisu/";

    public static String getImageUri(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // The base URL ends with a slash, so a leading slash is dropped to avoid a double one.
        // "/a.png" and "a.png" give the same URL.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return FILE_BASE_URL + path;
    }
}
