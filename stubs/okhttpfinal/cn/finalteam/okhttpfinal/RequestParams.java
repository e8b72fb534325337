// Stand-in for OkHttpFinal's RequestParams (cn.finalteam.okhttpfinal): form fields of a POST; a
// form body, or a multipart body once a file is added.
package cn.finalteam.okhttpfinal;

import java.io.File;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {
    private final FormBody.Builder form = new FormBody.Builder();
    private final MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private boolean hasFile;

    public void addFormDataPart(String key, String value) {
        form.add(key, value);
        multipart.addFormDataPart(key, value);
    }

    public void addFormDataPart(String key, File file) {
        multipart.addFormDataPart(key, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        hasFile = true;
    }

    RequestBody getRequestBody() {
        return hasFile ? multipart.build() : form.build();
    }
}
