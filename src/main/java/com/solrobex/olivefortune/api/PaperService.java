/*
 * Declares Retrofit calls that fetch a paper by id and submit data for it.
 */
package com.solrobex.olivefortune.api;

import com.solrobex.olivefortune.model.PaperResultData;
import com.solrobex.olivefortune.model.ResultData;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

@SuppressWarnings("JavaDoc")

public interface PaperService {
    @GET("/resp/paper.action")
    Observable<PaperResultData> getPaper(@Query("paperId") int paperId);

    /**
     * pid, id and data are all sent as query parameters on a GET, so the submitted data travels in
     * the URL.
     */
    @GET("/resp/sub.action")
    Observable<ResultData> postPaper(@Query("pid") int pid, @Query("id") String id,
                                     @Query("data") String data);
}
