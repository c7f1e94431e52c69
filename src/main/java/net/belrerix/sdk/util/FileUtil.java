/*
 * Static file helpers: writing and decoding Base64, reading a whole file, appending to a daily log
 * file under the app's external files directory, deleting recursively, copying, and listing a
 * directory as FileItem entries typed by file extension. Both writeLog variants rely on
 * getLogFile, which builds the name of the current day's file and creates the log folder and the
 * file when they are missing. Several methods catch and print IOExceptions and return a fallback
 * value, while copyFile and copyFiles let their exceptions reach the caller.
 */
package net.belrerix.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import net.belrerix.sdk.file.FileItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 文件的使用帮助类
 */
public class FileUtil {

    //按照base64编码写入filePath的文件地址
    public static File writeBase64File(String filePath, String base64Data) {
        // A null or empty path returns null. An existing file is kept: it is left untouched when
        // base64Data is empty and overwritten with the decoded bytes otherwise. The File is
        // returned even after an IOException has been caught and printed.
        if (TextUtils.isEmpty(filePath)) return null;

        File file = new File(filePath);

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            if (!TextUtils.isEmpty(base64Data)) {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    byte[] decodeData = Base64.decode(base64Data, Base64.DEFAULT);
                    fileOutputStream.write(decodeData);
                } finally {
                    fileOutputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    //将bitmap的base64编码解析
    public static Bitmap decodeBitmap(String base64Data) {
        // Throws IllegalArgumentException on malformed Base64 and returns null when the bytes
        // cannot be decoded as an image.
        byte[] decode = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    public static String readFile(String path, Charset encoding) {
        File file = new File(path);
        String text = "";
        // The buffer is sized from the file length before the file is opened; a missing file has
        // length 0 and the open then fails. Any exception leaves the text empty.
        byte[] encoded = new byte[(int) file.length()];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            int size = fileInputStream.read(encoded);
            fileInputStream.close();

            text = new String(encoded, encoding);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return text;
    }

    //只写在外部存储器的下的log模块中，并且增加到现有文件中
    public static void writeLog(Context context, String tag, String msg) {
        // A null context turns logging into a no-op. Each call reopens the current day's file in
        // append mode and writes a blank line, then the timestamp, then tag:msg.
        if (context == null) return;
        try {
            SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat formatMsg = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            File logFile = getLogFile(context, fileNameFormat);
            FileWriter fileWriter = new FileWriter(logFile, true);
            fileWriter.write("\n" + formatMsg.format(new Date()) + " " + tag + ":" + msg + " \n");
            fileWriter.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static File getLogFile(Context context, DateFormat fileNameFormat) throws IOException {
        // The file name is the current day in yyyy-MM-dd form followed by .log.txt, inside a log
        // folder; the folder and the file are created when missing.
        File extFiles = context.getExternalFilesDir("");
        String logFileName = fileNameFormat.format(new Date()) + ".log.txt";

        File logDir = new File(extFiles, "log");
        logDir.mkdirs();
        File logFile = new File(logDir, logFileName);
        //need create file in this dir
        if (!logFile.exists()) {
            logFile.createNewFile();
        }
        return logFile;
    }

    public static void writeLog(Context ctx, String tag, Throwable err) {
        if (ctx == null) return;
        try {
            SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat formatMsg = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            File logFile = getLogFile(ctx, fileNameFormat);

            // Writes the same file and timestamp line as the message variant, then the full stack
            // trace of err, rendered into memory through a PrintWriter.
            FileWriter fileWriter = new FileWriter(logFile, true);
            fileWriter.write("\n" + formatMsg.format(new Date()) + " " + tag + " \n");
            ByteArrayOutputStream exOutStream = new ByteArrayOutputStream();
            PrintWriter pw = new PrintWriter(exOutStream);
            err.printStackTrace(pw);
            pw.close();
            // The trace bytes are decoded with the platform's default charset.
            fileWriter.write(new String(exOutStream.toByteArray()));
            exOutStream.close();
            fileWriter.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes depth-first: children are removed before their directory, because File.delete fails
     * on a directory that is not empty. A null argument is ignored.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null) {
            return;
        }
        if (!fileOrDirectory.isDirectory()) {
            //如果不是子目录，直接删除
            fileOrDirectory.delete();
            return;
        }
        File[] files = fileOrDirectory.listFiles();
        if (files == null || files.length == 0) {
            //如果是孤立的子目录或空目录，直接删除
            fileOrDirectory.delete();

        } else {
            //如果目录下含有文件，递归删除
            for (File child : files) {
                deleteRecursively(child);
            }
            fileOrDirectory.delete();
        }
    }


    /**
     * 将选择的文件列表复制到指定的文件夹中
     *
     * @param srcFilePathList 文件列表
     * @param desDirPath      保存文件夹的地址
     */
    public static boolean copyFiles(List<String> srcFilePathList, String desDirPath) throws Exception {
        // Each file name is the text after the last slash, so /a/b/c.txt is copied to
        // desDirPath/c.txt. The first file that fails stops the loop, and its exception
        // propagates.
        boolean ret = true;
        for (String srcFilePath : srcFilePathList) {
            String fileName = srcFilePath.substring(srcFilePath.lastIndexOf("/") + 1);
            String desPath = desDirPath + File.separator + fileName;
            copyFile(srcFilePath, desPath);
        }
        return ret;
    }

    /**
     * 读取文件资源为base64格式
     *
     * @param file 文件
     */
    public static String readFileBase64(File file) {
        String base64 = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // available() sizes the buffer for the whole file, and the count that read returns
            // limits the range that is encoded. The method returns null when the file cannot be
            // opened or read.
            byte[] buffer = new byte[inputStream.available()];
            final int read = inputStream.read(buffer);
            base64 = Base64.encodeToString(buffer, 0, read, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return base64;
    }

    /**
     * Creates an empty file only when none exists; missing parent directories make createNewFile
     * throw, and that exception is printed and ignored.
     */
    public static void createFile(String fileFullPath) {
        File file = new File(fileFullPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean copyFile(String srcFilePath, String desPath) throws Exception {
        // The source is opened first, so a missing source throws before the destination is
        // touched.
        FileInputStream is = new FileInputStream(srcFilePath);//选择的文件
        FileOutputStream fos = null;
        try {
            File desFile = new File(desPath);
            // An existing destination is deleted and then recreated by the output stream opened
            // below.
            if (desFile.exists()) {
                desFile.delete();
            } else {
                desFile.createNewFile();//创建文件
            }
            fos = new FileOutputStream(desFile);//目的地址文件
            FileChannel inChannel = is.getChannel();
            FileChannel outChannel = fos.getChannel();
            // Asks transferTo for the full size of the source, starting at position 0.
            inChannel.transferTo(0, inChannel.size(), outChannel);// 连接两个通道，并且从in通道读取，然后写入out通道
        } finally {
            try {
                // The nested finally closes the output stream even when closing the input throws.
                is.close();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
        return true;
    }

    /**
     * Matches only the lower-case suffix of the absolute path, so .PDF or .jpeg fall through to
     * OTHER; .doc and .docx both map to DOC, and directories map to DIR.
     */
    private static FileItem.FileType getFileType(File file) {
        FileItem.FileType fileType = FileItem.FileType.OTHER;
        if (file.isDirectory()) {
            fileType = FileItem.FileType.DIR;
        } else {
            String fileName = file.getAbsolutePath();
            if (fileName.endsWith(".pdf")) {
                fileType = FileItem.FileType.PDF;
            }else if (fileName.endsWith(".doc")) {
                fileType = FileItem.FileType.DOC;
            } else if (fileName.endsWith(".docx")) {
                fileType = FileItem.FileType.DOC;
            } else if (fileName.endsWith(".xls")) {
                fileType = FileItem.FileType.XLS;
            } else if (fileName.endsWith(".mp4")) {
                fileType = FileItem.FileType.MP4;
            } else if (fileName.endsWith(".jpg")) {
                fileType = FileItem.FileType.JPG;
            }
        }
        return fileType;
    }

    public static boolean deleteFile(String fileFullPath) {
        final File file = new File(fileFullPath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    public static List<FileItem> listFiles(String dirPath) {
        List<FileItem> fileList = new ArrayList<>();
        final File file = new File(dirPath);
        // A missing path returns null, while a plain file or an unreadable directory returns an
        // empty list, so callers have to handle both cases.
        if (!file.exists()) {
            Log.d("FileUtil", "listFile: 文件路径不存在");
            return null;
        }
        File[] listFiles = file.listFiles();//目录下所有文件
        if (listFiles == null) {
            return fileList;
        }
        for (File listFile : listFiles) {
            FileItem fileItem = new FileItem();
            FileItem.FileType fileType = getFileType(listFile);
            fileItem.setFileType(fileType);
            String path = listFile.getAbsolutePath();//文件路径
            fileItem.setPath(path);
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            fileItem.setName(fileName);
            fileList.add(fileItem);
        }
        return fileList;
    }
}
