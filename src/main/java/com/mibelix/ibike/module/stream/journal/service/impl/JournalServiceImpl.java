/*
 * Sends journal create, update, publish, delete and single-fetch requests by building a request
 * parameter list and passing it under a named remote action. Each method starts from the base list
 * returned by the inherited getParams and appends its own fields. Create and update copy every
 * Journal field they send and go through executePost. Publish, delete and fetch carry only the
 * journal id and go through execute.
 */
package com.mibelix.ibike.module.stream.journal.service.impl;

import android.content.Context;
import android.os.Handler;

import com.mibelix.ibike.module.stream.journal.bean.Journal;
import com.mibelix.ibike.module.stream.journal.service.JournalService;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.BaseService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.StringUtil;

import java.util.List;

public class JournalServiceImpl extends BaseService implements JournalService {

    /**
     * Stores the context and handler in fields inherited from BaseService, so they must be set
     * before any request method runs.
     */
    public JournalServiceImpl(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void createJournal(Journal journal) {
        // The base list from getParams is extended in place, so each call appends to its own fresh
        // list.
        List<RequestParameter> paramList = getParams();

        paramList.add(new RequestParameter("journalTitle", journal.getTitle()));

        // When StringUtil.isEmpty reports no cover image, a fixed picture path is appended to the
        // pictures site base address and sent instead, so journalFaceImage is always sent.
        if(!StringUtil.isEmpty(journal.getCoverImage())){
            paramList.add(new RequestParameter("journalFaceImage", journal.getCoverImage()));
        }else {
            String bikePicsWebSite = BikeWebSiteHelper.getInstance().getBikePicsWebSite();
            String defaultImage = bikePicsWebSite + "stream/201707/1502808_1501470176429.jpg";
            paramList.add(new RequestParameter("journalFaceImage",defaultImage));
        }

        paramList.add(new RequestParameter("journalBody", journal.getBody()));
        // The four reference id fields are passed exactly as the bean returns them, with no checks
        // or reformatting.
        paramList.add(new RequestParameter("refStreamIds",journal.getRefStreamIds()));
        paramList.add(new RequestParameter("refRouteIds",journal.getRefRouteIds()));
        paramList.add(new RequestParameter("refRoutebookIds",journal.getRefRoutebookIds()));
        paramList.add(new RequestParameter("refActivityIds",journal.getRefActivityIds()));
        // Creation sends no journalId, which is what separates it from updateJournal's parameter
        // list.
        executePost("stream_createJournal", paramList);
    }

    @Override
    public void updateJournal(Journal journal) {
        List<RequestParameter> paramList = getParams();
        // The id is turned into its decimal text by string concatenation, e.g. 42 becomes "42";
        // the same is done in publish, delete and fetch.
        paramList.add(new RequestParameter("journalId", "" + journal.getJournalId()));
        paramList.add(new RequestParameter("journalTitle", journal.getTitle()));

        // Uses the same default cover fallback as createJournal, so a change to one copy needs the
        // same change in the other.
        if(!StringUtil.isEmpty(journal.getCoverImage())){
            paramList.add(new RequestParameter("journalFaceImage", journal.getCoverImage()));
        }else {
            String bikePicsWebSite = BikeWebSiteHelper.getInstance().getBikePicsWebSite();
            String defaultImage = bikePicsWebSite + "stream/201707/1502808_1501470176429.jpg";
            paramList.add(new RequestParameter("journalFaceImage",defaultImage));
        }
        paramList.add(new RequestParameter("journalBody", journal.getBody()));
        paramList.add(new RequestParameter("refStreamIds",journal.getRefStreamIds()));
        paramList.add(new RequestParameter("refRouteIds",journal.getRefRouteIds()));
        paramList.add(new RequestParameter("refRoutebookIds",journal.getRefRoutebookIds()));
        paramList.add(new RequestParameter("refActivityIds",journal.getRefActivityIds()));
        executePost("stream_updateJournal", paramList);
    }

    @Override
    public void publishJournal(long id) {
        List<RequestParameter> paramList = getParams();
        paramList.add(new RequestParameter("journalId", "" + id));
        // Publish sends only the id and uses execute rather than the executePost used by create
        // and update.
        execute("stream_publishJournal", paramList);
    }

    @Override
    public void deleteJournal(long id) {
        List<RequestParameter> paramList = getParams();
        paramList.add(new RequestParameter("journalId", "" + id));
        // Deletion carries only the id, in the same shape as publish and fetch.
        execute("stream_deleteJournal", paramList);
    }

    @Override
    public void getOneJouranl(long id) {
        List<RequestParameter> paramList = getParams();
        paramList.add(new RequestParameter("journalId", "" + id));
        execute("stream_getOneJournal", paramList);
    }
}
