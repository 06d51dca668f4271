/*
 * Declares one multipart Retrofit POST that uploads an image to an absolute URL, bypassing the
 * base URL.
 */
package com.solrobex.olivefortune.api;

import com.solrobex.olivefortune.model.UpLoadImageData;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

public interface UpLoadImage {
    /**
     * Each map key becomes a part name, and each RequestBody becomes that part's content.
     */
    @Multipart
    @POST("http://www.portal.example/upload/upload.action")
    Observable<UpLoadImageData> uploadimage(@PartMap Map<String, RequestBody> map);
}
