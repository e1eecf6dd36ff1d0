package com.mibelix.ibike.module.stream.journal.service;

import com.mibelix.ibike.module.stream.journal.bean.Journal;

/**
 * 发表日志动态接口
 */
public interface JournalService {

	/**
	 * 发布日志动态
	 * 
	 * @param journalId
	 *            日志动态id
	 */
	void publishJournal(long journalId);

	/**
	 * 根据id获取日志动态
	 * 
	 * @param journalId
	 *            日志动态id
	 */
	void getOneJouranl(long journalId);

	/**
	 * 创建日志动态
	 * 
	 * @param journal
	 */
	void createJournal(Journal journal);

	/**
	 * 更新日志动态
	 * 
	 * @param journal
	 */
	void updateJournal(Journal journal);

	/**
	 * 删除日志动态
	 * 
	 * @param journalId
	 */
	void deleteJournal(long journalId);
}
