/*
 * Each row pairs an extension, in column 0, with its MIME type, in column 1. The class holds no
 * lookup code, so matching an extension against the rows is left to whoever reads the array.
 */
package cn.drarenia.regularbuyer.utils;

/**
 * File extension (lower case, with the dot) to MIME type, for opening files with other apps.
 */
public class MapTable {
    public static final String[][] MIME_MapTable = {
            {".apk", "application/vnd.android.package-archive"},
            {".bmp", "image/bmp"},
            {".doc", "application/msword"},
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".gif", "image/gif"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".jpeg", "image/jpeg"},
            {".jpg", "image/jpeg"},
            {".json", "application/json"},
            {".mp3", "audio/mpeg"},
            {".mp4", "video/mp4"},
            {".pdf", "application/pdf"},
            {".png", "image/png"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".rar", "application/x-rar-compressed"},
            {".txt", "text/plain"},
            {".wav", "audio/x-wav"},
            {".xls", "application/vnd.ms-excel"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".xml", "text/xml"},
            {".zip", "application/zip"},
            {"", "*/*"}
    };
}
