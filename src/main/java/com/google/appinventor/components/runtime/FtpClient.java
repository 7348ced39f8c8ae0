/*
 * Transfers and manages files on an FTP, FTPS or FTPES server with the ftp4j library, using
 * connection settings held in properties. Each create, delete, list, upload or download call hands
 * a task to AsynchUtil to run off the calling thread, except when Download refuses a path. The
 * sync helpers here each open a new FTPClient, log in through connectAndLogin, run one command and
 * close through disconnectQuietly. Failures go through reportError on the UI thread. Property
 * changes take effect at the next connection.
 */
package com.google.appinventor.components.runtime;

import android.os.Environment;

import com.google.appinventor.components.runtime.util.AsynchUtil;
import com.google.appinventor.components.runtime.util.YailList;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FtpClient extends AndroidNonvisibleComponent implements Component {
    private String charset;
    private String host;
    private String password;
    private String type;
    private String username;
    private int port;
    private int connectionTimeout;
    boolean binaryMode;

    public FtpClient(ComponentContainer container) {
        super(container.$form());
        this.type = "FTP";
        this.host = "127.0.0.1";
        this.port = 21;
        this.connectionTimeout = 5;
        this.charset = "AUTO";
        this.username = "anonymous";
        this.password = "";
        this.binaryMode = true;
    }

    public String Charset() {
        return this.charset;
    }

    public void Charset(String charset) {
        this.charset = charset;
    }

    public int ConnectionTimeout() {
        return this.connectionTimeout;
    }

    public void ConnectionTimeout(int seconds) {
        this.connectionTimeout = seconds;
    }

    public void CreateDirectoryAsync(String path) {
        AsynchUtil.runAsynchronously(new FtpFileTask(this, path));
    }

    public void DeleteDirectory(String path) {
        this.DeleteDirectoryAsync(path);
    }

    public void DeleteDirectoryAsync(String path) {
        AsynchUtil.runAsynchronously(new DeleteDirectoryTask(this, path));
    }

    public void DeleteFile(String path) {
        this.DeleteFileAsync(path);
    }

    public void DeleteFileAsync(String path) {
        AsynchUtil.runAsynchronously(new DeleteFileTask(this, path));
    }

    public void Download(String directory, String remotePath, String localPath) {
        String targetFilePath = this.resolvePath(directory);
        // resolvePath turns asset URLs into paths starting with "//". Such a target is refused
        // with a false AfterDownload instead of starting a task.
        if (targetFilePath.startsWith("//")) {
            this.AfterDownload(false, "不能下载文件到应用的素材目录");
        } else {
            File file = new File(targetFilePath);
            // mkdirs also creates missing parent directories.
            if (!file.exists()) {
                file.mkdirs();
            }
            AsynchUtil.runAsynchronously(new DownloadTask(this, remotePath, localPath, targetFilePath));
        }
    }

    public String Host() {
        return this.host;
    }

    public void Host(String host) {
        this.host = host;
    }

    public String Password() {
        return this.password;
    }

    public void Password(String password) {
        this.password = password;
    }

    public int Port() {
        return this.port;
    }

    public void Port(int port) {
        this.port = port;
    }

    public void TransferInBinary(boolean set) {
        this.binaryMode = set;
    }

    public boolean TransferInBinary() {
        return this.binaryMode;
    }

    public String Type() {
        return this.type;
    }

    public void Type(String type) {
        this.type = type;
    }

    public void Upload(String remotePath, String localPath) {
        AsynchUtil.runAsynchronously(new UploadTask(this, localPath, remotePath));
    }

    public String Username() {
        return this.username;
    }

    public void Username(String username) {
        this.username = username;
    }

    /**
     * Starts the listing in the background and returns an empty list at once, so the return value
     * never holds entries.
     */
    public YailList listDirectories(String path) {
        this.listDirectoriesAsync(path);
        return new YailList();
    }

    public void listDirectoriesAsync(String path) {
        AsynchUtil.runAsynchronously(new ListDirectoriesTask(this, path));
    }

    public YailList listFiles(String path) {
        this.listFilesAsync(path);
        return new YailList();
    }

    public void listFilesAsync(String path) {
        AsynchUtil.runAsynchronously(new ListFilesTask(this, path));
    }

    public void AfterDirectoryCreated(final boolean success, final String message) {
        EventDispatcher.dispatchEvent(this, "AfterDirectoryCreated", new Object[]{success, message});
    }

    public void AfterDirectoryDelete(final boolean success, final String message) {
        EventDispatcher.dispatchEvent(this, "AfterDirectoryDelete", new Object[]{success, message});
    }

    public void AfterDirectoryList(final boolean success, final YailList result) {
        EventDispatcher.dispatchEvent(this, "AfterDirectoryList", new Object[]{success, result});
    }

    public void AfterDownload(final boolean success, final Object result) {
        EventDispatcher.dispatchEvent(this, "AfterDownload", new Object[]{success, result});
    }

    public void AfterFileDelete(final boolean success, final String message) {
        EventDispatcher.dispatchEvent(this, "AfterFileDelete", new Object[]{success, message});
    }

    public void AfterFileList(final boolean success, final YailList files) {
        EventDispatcher.dispatchEvent(this, "AfterFileList", new Object[]{success, files});
    }

    public void AfterUpload(final boolean success, final Object result) {
        EventDispatcher.dispatchEvent(this, "AfterUpload", new Object[]{success, result});
    }

    /**
     * The report runs on the UI thread, so this may be called from worker threads. -1 is used as
     * the reply code throughout.
     */
    void reportError(final String method, final int serverReplyCode, final String description) {
        this.form.runOnUiThread(new ErrorReportRunnable(this, method, serverReplyCode, description));
    }

    boolean connectAndLogin(final FTPClient client) {
        try {
            // "AUTO", null or an empty value leaves the client's charset untouched. A failure to
            // set it is reported, but the connection still continues.
            if (!"AUTO".equals(this.charset) && this.charset != null && this.charset.length() > 0) {
                try {
                    client.setCharset(this.charset);
                } catch (Exception e) {
                    this.reportError("login", -1, "登录失败：设置服务器字符集失败");
                }
            }
            // Any other type stays plain FTP.
            if ("FTPS".equals(this.type)) {
                client.setSecurity(FTPClient.SECURITY_FTPS);
            } else if ("FTPES".equals(this.type)) {
                client.setSecurity(FTPClient.SECURITY_FTPES);
            }
            // Set before connect so that the connection attempt uses it.
            client.getConnector().setConnectionTimeout(this.connectionTimeout);
            client.connect(this.host, this.port);

            try {
                client.login(this.username, this.password);
                // Passive mode is switched on only after a successful login, so data transfers
                // through this client use it.
                client.setPassive(true);
                return true;
            } catch (Exception e) {
                this.disconnectQuietly(client);
                this.reportError("login", -1, "登录失败：用户名或密码不正确");
            }
        } catch (Exception e) {
            this.reportError("login", -1, "登录失败：" + e.getMessage());
        }
        return false;
    }

    /**
     * Errors are swallowed because the operation is over, whether it succeeded or failed.
     * disconnect(false) closes without sending QUIT.
     */
    void disconnectQuietly(FTPClient client) {
        try {
            client.logout();
        } catch (Exception e) {
        }

        try {
            client.disconnect(false);
        } catch (Exception e) {
        }
    }

    final String resolvePath(String path) {
        if (path.startsWith("file:///android_asset/")) {
            path = "//" + path.substring("file:///android_asset/".length());
        }

        if (path.startsWith("file:///")) {
            // keep the leading slash of the absolute path
            path = path.substring("file://".length());
        } else if (!path.startsWith("//")) {
            if (path.startsWith("/")) {
                if (path.startsWith("/sdcard/")) {
                    path = Environment.getExternalStorageDirectory().getAbsolutePath() + path.substring("/sdcard".length());
                }
            } else if (path.startsWith("~/")) {
                path = this.form.getFilesDir().getPath() + "/" + path.substring(2);
            } else {
                path = this.form.getFilesDir().getPath() + "/" + path;
            }
        }

        return path;
    }

    /**
     * Returns null when login fails or a command throws (after reporting), and an empty list when
     * the directory has no entries. Otherwise it returns [name, size, modified date] triples
     * sorted with EntryComparator.
     */
    final YailList listEntries(String dir, boolean dirs) {
        FTPClient client = new FTPClient();
        if (this.connectAndLogin(client)) {
            try {
                List<YailList> entries = new ArrayList<>();
                client.changeDirectory(dir);
                FTPFile[] files = client.list();
                if (files != null && files.length > 0) {
                    for (FTPFile f : files) {
                        // Links and other types are left out of both lists.
                        if (!dirs && f.getType() == FTPFile.TYPE_FILE || dirs && FTPFile.TYPE_DIRECTORY == f.getType()) {
                            entries.add(YailList.makeList(new Object[]{f.getName(), f.getSize(), f.getModifiedDate()}));
                        }
                    }

                    Collections.sort(entries, new EntryComparator(this));
                }

                return YailList.makeList(entries);
            } catch (Exception e) {
                this.reportError("list", -1, e.getMessage());
            } finally {
                // The connection is closed on success and on error alike, after the return value
                // has been computed.
                this.disconnectQuietly(client);
            }
        }

        return null;
    }

    /**
     * Returns true when the server command ran without an exception. Errors are reported under
     * "deleteFile" and give false. The directory helpers below follow the same pattern under their
     * own names.
     */
    boolean deleteFileSync(final String path) {
        FTPClient client = new FTPClient();
        if (this.connectAndLogin(client)) {
            try {
                client.deleteFile(path);
                return true;
            } catch (Exception e) {
                this.reportError("deleteFile", -1, e.getMessage());
            } finally {
                this.disconnectQuietly(client);
            }
        }
        return false;
    }

    final boolean deleteDirectorySync(String path) {
        FTPClient client = new FTPClient();
        if (this.connectAndLogin(client)) {
            try {
                client.deleteDirectory(path);
                return true;
            } catch (Exception e) {
                this.reportError("deleteDirectory", -1, e.getMessage());
            } finally {
                this.disconnectQuietly(client);
            }
        }
        return false;
    }

    String downloadFile(FTPClient client, String localPath, String remotePath) throws Exception {
        // remotePath is both the server path and the relative location under localPath, so its
        // subdirectories are recreated locally.
        String filePath = localPath + File.separator + remotePath;
        // Rejects remote names that climb out of localPath. "/data/x" joined with "../y"
        // canonicalizes to "/data/y", which lies outside the prefix, so an IOException is thrown
        // before anything is written.
        if (!isInsideDirectory(localPath, filePath)) {
            throw new IOException("下载路径不在目标目录内：" + remotePath);
        }
        // Parent directories are created first so the download has a place to write the file.
        new File(filePath).getParentFile().mkdirs();
        client.download(remotePath, new File(filePath));
        return filePath;
    }

    private static boolean isInsideDirectory(String directory, String filePath) throws IOException {
        String basePath = new File(directory + File.separator).getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/xy" from passing as inside
        // "/data/x".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return new File(filePath).getCanonicalPath().startsWith(prefix);
    }

    boolean createDirectorySync(final String path) {
        FTPClient client = new FTPClient();
        if (this.connectAndLogin(client)) {
            try {
                client.createDirectory(path);
                return true;
            } catch (Exception e) {
                this.reportError("createDirectory", -1, e.getMessage());
            } finally {
                this.disconnectQuietly(client);
            }
        }
        return false;
    }
}
