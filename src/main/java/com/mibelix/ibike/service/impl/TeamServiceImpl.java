/*
 * Turns each team operation into a named server command. Every method starts from the list
 * returned by the inherited getParams(), appends its own arguments as string-valued
 * RequestParameter pairs, and hands the command name and list to the inherited execute. Methods
 * that take showProgress and isRestore forward both flags. searchTeams, searchTeamMember and
 * updateTeamTags pass false for both, and the rest call the execute overload that has no flags.
 */
package com.mibelix.ibike.service.impl;

import android.content.Context;
import android.os.Handler;

import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.BaseService;
import com.mibelix.ibike.service.TeamService;

import java.util.List;

public class TeamServiceImpl extends BaseService implements TeamService {

	/**
	 * Stores the context and handler in fields inherited from BaseService; this class declares no
	 * state of its own.
	 */
	public TeamServiceImpl(Context applicationContext, Handler handler) {
		context = applicationContext;
		this.handler = handler;
	}

	@Override
	public void getTeamInfoDetail(int teamId, boolean showProgress,
			boolean isRestore) {
        List<RequestParameter> params = getParams();
        // Integers become decimal strings by concatenation, so teamId 42 is sent as "42" and a
        // negative id keeps its minus sign.
        params.add(new RequestParameter("teamId", teamId + ""));
        execute("team_getTeamInfoDetail", params, showProgress, isRestore);
	}

	@Override
	public void updateTeamInfo(Team team) {
        // Copies eight fields of team, one parameter each. team must be non-null because its
        // getters are called directly, and the string fields are passed exactly as returned, with
        // no empty or null check here.
        List<RequestParameter> params = getParams();
        params.add(new RequestParameter("teamId", team.getTeamId() + ""));
        params.add(new RequestParameter("teamName", team.getTeamName()));
        params.add(new RequestParameter("teamSlogon", team.getTeamSlogon()));
        params.add(new RequestParameter("teamLogo", team.getTeamLogo()));
        params.add(new RequestParameter("teamHeadPicture", team
                .getTeamHeadPicture()));
        params.add(new RequestParameter("teamDesc", team.getTeamDesc()));
        params.add(new RequestParameter("teamAlbumLink", team
                .getTeamAlbumLink()));
        // The enroll policy is converted to text by string concatenation, the same way the numeric
        // ids are.
        params.add(new RequestParameter("teamEnrollPolicy", team
                .getTeamEnrollPolicy() + ""));
        execute("team_updateTeamInfo", params);
	}

	@Override
	public void getTeamsByCity(int cityId, int page, boolean showProgress,
			boolean isRestore) {
		List<RequestParameter> params = getParams();
        params.add(new RequestParameter("cityId", cityId + ""));
        params.add(new RequestParameter("page", page + ""));
        execute("team_getTeamsByCity", params, showProgress, isRestore);
	}

	@Override
	public void getTeamsOfAccount(int page, boolean showProgress,
			boolean isRestore) {
		List<RequestParameter> params = getParams();
        // Only the page is added; this method passes no account or user id, even though the
        // command name refers to a user.
        params.add(new RequestParameter("page", page + ""));
        execute("team_getTeamsOfUser", params, showProgress, isRestore);
	}
	
	@Override
	public void getTeams(int page, boolean showProgress, boolean isRestore) {
		List<RequestParameter> params = getParams();
        // page is sent as given with no range check, so 0 or negative values reach the server
        // unchanged.
        params.add(new RequestParameter("page", page + ""));
        execute("team_getTeams", params, showProgress, isRestore);
	}
	
	@Override
	public void getTeamMembers(int teamId, int page, boolean showProgress,
			boolean isRestore) {
		List<RequestParameter> params = getParams();
        params.add(new RequestParameter("teamId", teamId + ""));
        params.add(new RequestParameter("page", page + ""));
        execute("team_getTeamMembers", params, showProgress, isRestore);
	}
	
	@Override
	public void joinTeam(int teamId) {
		List<RequestParameter> params = getParams();
        params.add(new RequestParameter("teamId", teamId + ""));
        execute("team_joinTeam", params);
	}
	
	@Override
	public void removeTeam(int teamId, int accountId) {
		List<RequestParameter> params = getParams();
        // removeTeam, confirmJoinTeam and rejectJoinTeam send the same teamId and accountId pair
        // and differ only in the command name.
        params.add(new RequestParameter("teamId", teamId + ""));
        params.add(new RequestParameter("accountId", accountId + ""));
        execute("team_removeTeam", params);
	}
	
	@Override
	public void confirmJoinTeam(int teamId, int accountId) {
		List<RequestParameter> params = getParams();
        params.add(new RequestParameter("teamId", teamId + ""));
        params.add(new RequestParameter("accountId", accountId + ""));
        execute("team_confirmJoinTeam", params);
	}
	
	@Override
	public void rejectJoinTeam(int teamId, int accountId) {
		List<RequestParameter> params = getParams();
        params.add(new RequestParameter("teamId", teamId + ""));
        params.add(new RequestParameter("accountId", accountId + ""));
        execute("team_rejectJoinTeam", params);
	}
	
	@Override
	public void updateTeamRole(int teamId, int accountId, int role) {
		List<RequestParameter> params = getParams();
        params.add(new RequestParameter("teamId", teamId + ""));
        params.add(new RequestParameter("accountId", accountId + ""));
        // The role travels under the key teamRole as a decimal string.
        params.add(new RequestParameter("teamRole", role + ""));
        execute("team_updateTeamRole", params);
	}
	
	@Override
	public void requestNewTeam(String teamName, String contact, int cityId) {
		List<RequestParameter> params = getParams();
        params.add(new RequestParameter("teamName", teamName));
        params.add(new RequestParameter("contact", contact));
        params.add(new RequestParameter("cityId", cityId+""));
        
        execute("team_requestNewTeam", params);
	}
	
	@Override
	public void searchTeams(String searchString, int page) {
		List<RequestParameter> params = getParams();
		// Reuses the team_getTeams command of getTeams, adding searchString beside page, and never
		// shows progress or restores.
		params.add(new RequestParameter("searchString", searchString));
		params.add(new RequestParameter("page", page + ""));
		execute("team_getTeams", params, false, false);
	}

	@Override
	public void searchTeamMember(List<RequestParameter> params, Handler hanlder) {
		// Sends the caller's list as is instead of starting from getParams(), so the caller's list
		// must already hold every parameter the command needs.
		execute("team_searchTeamMembers", params, false, false);
	}

	@Override
	public void updateTeamTags(int teamId, String tags) {
		List<RequestParameter> requestParams = getParams();
		// tags goes as one string in whatever format the caller built; nothing is split or joined
		// here.
		requestParams.add(new RequestParameter("tags", tags));
		requestParams.add(new RequestParameter("teamId", teamId + ""));
		
		execute("team_updateTeamTags", requestParams, false, false);
	}

	@Override
	public void getTeamBeanContributeHistory(int teamId, int page,
			boolean showProgress, boolean isRestore) {
		// get all the bean contribution to a team.
		List<RequestParameter> params = getParams();
		params.add(new RequestParameter("teamId", teamId + ""));
		params.add(new RequestParameter("page", page + ""));
		execute("team_getTeamBeanContributeHistoryOfTeam", params, showProgress, isRestore);
	}

	@Override
	public void signTeam(int teamId,
			boolean showProgress, boolean isRestore) {
		List<RequestParameter> params = getParams();
		// String.valueOf gives the same text as the concatenation used in the earlier methods.
		params.add(new RequestParameter("teamId", String
				.valueOf(teamId)));
		execute("team_signTeam", params, showProgress,
				isRestore);
	}
	
	@Override
	public void contributeBean(int teamId, int beans) {
		List<RequestParameter> params = getParams();
		params.add(new RequestParameter("teamId", String.valueOf(teamId)));
		// The beans count is sent as given; nothing here checks it against zero or any balance.
		params.add(new RequestParameter("beans", String.valueOf(beans)));
		execute("team_teamBeanContribute", params);
	}
	
	@Override
	public void getTeamActiveIndexStatByYear(int teamId, int year,
			boolean showProgress, boolean isRestore) {
		List<RequestParameter> params = getParams();
		params.add(new RequestParameter("teamId", String
				.valueOf(teamId)));
		// year is passed through unchanged as its decimal string.
		params.add(new RequestParameter("year", String
				.valueOf(year)));
		execute("team_getTeamActiveIndexStatByYear", params, showProgress, isRestore);
	}
	
	@Override
	public void getTeamRefPrivilege(int teamId, boolean showProgress,
			boolean isRestore) {
		List<RequestParameter> params = getParams();
		params.add(new RequestParameter("teamId", String
				.valueOf(teamId)));
		execute("team_getTeamRefPrivilege", params, showProgress, isRestore);
	}
	
	@Override
	public void getTeamHonors(int teamId, boolean showProgress,
			boolean isRestore) {
		List<RequestParameter> params = getParams();
		params.add(new RequestParameter("teamId", String
				.valueOf(teamId)));
		execute("team_getTeamHonors", params, showProgress, isRestore);
	}
	
	@Override
	public void addTeamPhotos(long teamId, String photoDesc) {
		List<RequestParameter> params = getParams();
		// teamId is a long here, unlike the int used elsewhere, and String.valueOf(long) keeps all
		// its digits.
		params.add(new RequestParameter("teamId", String
				.valueOf(teamId)));
		// The photoDesc argument is sent under the key photoUrls.
		params.add(new RequestParameter("photoUrls", photoDesc));
		execute("team_addTeamPhotos", params);
	}
	
	@Override
	public void deleteTeamPhoto(String id) {
		List<RequestParameter> params = getParams();
		// The photo id already arrives as a string and is passed without conversion.
		params.add(new RequestParameter("teamPhotoId", id));
		execute("team_deleteTeamPhoto", params);
	}
	
}
