package com.mibelix.ibike.module.honor.bean;

public class LevelDevelopment {
	private String levelName; // 等级名字
	private String description; // 对应的描述
	private boolean isGet; // 是否达到
	private UpgradeCondition upgradeConditions;

	public boolean isGet() {
		return isGet;
	}

	public void setGet(boolean isGet) {
		this.isGet = isGet;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public UpgradeCondition getUpgradeConditions() {
		return upgradeConditions;
	}

	public void setUpgradeConditions(UpgradeCondition upgradeConditions) {
		this.upgradeConditions = upgradeConditions;
	}

	@Override
	public String toString() {
		// upgradeConditions is skipped only for the "菜鸟" level, which is appended as "null". For every
		// other level an unset upgradeConditions is also appended as "null".
		String result = new StringBuilder()
				.append("LevelDevelopment{")
				.append("levelName='")
				.append(levelName)
				.append('\'')
				.append(", description='")
				.append(description)
				.append('\'')
				.append(", isGet='")
				.append(isGet)
				.append('\'')
				.append(", upgradeConditions=")
				.append("菜鸟".equals(levelName) ? null : String.valueOf(upgradeConditions))
				.append('}')
				.toString();
		return result;
	}
}
