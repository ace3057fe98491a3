// Stand-in for the app's server (which can't be had): the two upload endpoints of the backend
// replacement. POST /upload is the legacy form upload (fields token = the user's bbs token,
// action = attupload, file attachment_file; answer {"ret":0,"data":{"aid":...}}). POST / is the
// Qiniu form upload that the app's UploadManager sends when its zone points here (fields token =
// a token from tool/get-upload-token, key, file; answer {"key","hash","w","h"}). Files are kept in
// memory and served back by GET at /<key>.
package backend;

import com.alibaba.fastjson.JSONObject;

final class Uploads {

    private Uploads() {
    }

    static String extension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot).toLowerCase();
    }

    static Object formUpload(State s, Multipart form) {
        String token = form.fields.get("token");
        if (token == null || !s.sessions.containsKey(token)) {
            return Call.fail(1, "请先登录");
        }
        if (!"attupload".equals(form.fields.get("action"))) {
            return Call.fail(1, "未知的上传操作");
        }
        Multipart.FilePart file = form.files.get("attachment_file");
        if (file == null || file.bytes.length == 0) {
            return Call.fail(1, "没有收到文件");
        }
        int n = s.attachments.size() + 1;
        String key = "upload/" + State.date(State.now(), "yyyyMMdd") + "_" + s.sessions.get(token) + "_" + n + extension(file.fileName);
        s.files.put(key, new State.StoredFile(file.contentType, file.bytes));
        int[] size = Images.size(file.bytes);
        JSONObject a = s.attachments.add(UserRoutes.obj("key", key, "uid", s.sessions.get(token), "width", size[0], "height", size[1]));
        return Call.okText("上传成功", UserRoutes.obj("aid", "" + a.getIntValue("aid"), "url", s.url(key)));
    }

    static Object qiniuUpload(State s, Multipart form) {
        String token = form.fields.get("token");
        if (token == null || !s.uploadTokens.containsKey(token)) {
            return UserRoutes.obj("error", "invalid upload token");
        }
        Multipart.FilePart file = form.files.get("file");
        if (file == null) {
            return UserRoutes.obj("error", "file is missing");
        }
        String hash = Call.md5(new String(file.bytes, java.nio.charset.StandardCharsets.ISO_8859_1));
        String key = form.fields.get("key");
        if (key == null || key.isEmpty()) {
            key = hash + extension(file.fileName);
        }
        s.files.put(key, new State.StoredFile(file.contentType, file.bytes));
        int[] size = Images.size(file.bytes);
        return UserRoutes.obj("key", key, "hash", hash, "w", size[0], "h", size[1], "fsize", file.bytes.length);
    }
}
