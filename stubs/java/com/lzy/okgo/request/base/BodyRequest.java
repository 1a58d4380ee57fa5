// Stand-in for OkGo's BodyRequest: form body, or multipart when asked or when files are added.
package com.lzy.okgo.request.base;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private boolean multipart;

    public BodyRequest(String url) { super(url); }

    public R isMultipart(boolean m) { multipart = m; return (R) this; }

    public R addFileParams(String key, List<File> files) { params.putFiles(key, files); return (R) this; }

    protected RequestBody generateBody() {
        if (!multipart && params.fileParamsMap.isEmpty()) {
            FormBody.Builder f = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
                for (String v : e.getValue()) f.add(e.getKey(), v);
            return f.build();
        }
        MultipartBody.Builder m = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> e : params.urlParamsMap.entrySet())
            for (String v : e.getValue()) m.addFormDataPart(e.getKey(), v);
        for (Map.Entry<String, List<File>> e : params.fileParamsMap.entrySet())
            for (File file : e.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                m.addFormDataPart(e.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            }
        return m.build();
    }
}
