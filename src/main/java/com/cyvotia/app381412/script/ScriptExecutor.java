/*
 * Runs a script of SQL statements, each of which may be gated by another statement used as a
 * check. Statements flagged dependent never run on their own, and every other statement is tried
 * in map order unless the dependency it names fails. A check validates its settings, queries
 * through the subclass, and compares the answer with its expected result. Subclasses supply the
 * query, update and insert calls. The return value counts statements that finished without
 * throwing.
 */
package com.cyvotia.app381412.script;

import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvotia.app381412.lifecycle.LoggerModule;

public abstract class ScriptExecutor {

	public final int executeStatements(Map statements) {
		/*
		 * First build a list of valid statements to execute.
		 */
		final Map execute = new LinkedHashMap();
		// The LinkedHashMap keeps the iteration order of the map passed in, so statements run in
		// that order.
		for (Object ent : statements.values()) {
			Statement s = (Statement)ent;
			if (!s.isDependent()) {
				execute.put(s.getId(), s);
			}
		}
		int executed = 0;
		if ((execute.size() > 0)) {
			/*
			 * Walk through executable statements
			 */
			for (Object ent : execute.values()) {
				Statement s = (Statement)ent;
				boolean passed = true;
				// The dependency is looked up in the full map, because it is normally flagged
				// dependent and so is absent from execute.
				if (null != s.getDepends()) {
					Statement dep = (Statement)statements.get(s.getDepends());
					// A missing dependency leaves passed true, so after the warning the statement
					// still runs.
					if (null != dep) {
						passed = evaluateDependency(dep);
					} else {
						// The dependency could not be found.
						LoggerModule.getLogger()
								.warn("Statement ["
										+ s.getContent()
										+ "] with ID ["
										+ s.getId()
										+ "] is said to depend on statement with ID ["
										+ s.getDepends()
										+ "] but the latter could not be found.  The dependency will be ignored.");
					}
				}
				if (passed) {
					LoggerModule.getLogger().info("Executing script: [" + s.getContent() + "].");
					try {
						// valueOf is case-sensitive and throws on a null or unknown mode. The
						// catch below then logs the error, and the statement is not counted.
						ExecutionMode mode = ExecutionMode
								.valueOf(s.getMode());
						// Only update and insert touch the database here; a select-mode statement
						// runs nothing yet is still counted as executed.
						if (mode.equals(ExecutionMode.update)) {
							executeUpdate(s.getContent());
						} else if (mode.equals(ExecutionMode.insert)) {
							executeInsert(s.getContent());
						}
						LoggerModule.getLogger().info("Script: [" + s.getContent() + "] executed OK.");
						executed++;
					} catch (Exception e) {
						LoggerModule.getLogger().error("Script error occurred on: " + s.getContent() + ": " + e.getMessage());
					}
				} else {
					LoggerModule.getLogger().info("Script: [" + s.getContent() + "] will not be executed due to a failed dependency.");
				}
			}
		}
		return executed;
	}
	
	/**
	 * Returns false as soon as any setting is invalid. In order: type must name a ReturnType,
	 * condition must name a Condition, the result must parse and the condition must suit the type,
	 * a missing or unknown mode becomes select, and update needs bool or integer. Only select mode
	 * runs the query, so any other mode returns false.
	 */
	private boolean evaluateDependency(Statement dependency) {
		boolean passed = false;
		// This is only a warning: the check is still evaluated, and executeStatements also runs
		// this statement as an ordinary one.
		if (!dependency.isDependent()) {
			LoggerModule.getLogger().warn("Dependent script [" + dependency.getContent() + "] with id [" + dependency.getId() + "] should designate dependent=\"true\" in configuration");
		}
		// Validate internal types.
		String value = dependency.getResult();
		if ((null == dependency.getType())
				|| (lookup(ReturnType.class, dependency.getType()) == null)) {
			LoggerModule
					.getLogger()
					.error("Dependent script ["
							+ dependency.getContent()
							+ "] with id ["
							+ dependency.getId()
							+ "] does not designate a valid return type ["
							+ joinNames(ReturnType.values())
							+ "]. Statement will be ignored.");
			return false;
		}
		ReturnType type = ReturnType.valueOf(dependency.getType());
		if ((null == dependency.getCondition())
				|| (lookup(Condition.class, dependency.getCondition()) == null)) {
			LoggerModule
					.getLogger()
					.error("Dependent script ["
							+ dependency.getContent()
							+ "] with id ["
							+ dependency.getId()
							+ "] does not designate a valid condition ["
							+ joinNames(Condition.values())
							+ "]. Statement will be ignored.");
			return false;
		} else {
			Condition condition = Condition.valueOf(dependency
					.getCondition());
			// Validate the validity and sanity of result.
			try {
				boolean isValid = true;
				// A string type skips both checks, so it passes validation here, but no comparison
				// below can make it pass.
				switch (type) {
				case bool:
					// The result is discarded because parseBoolean never throws: any text is
					// accepted, and anything other than true (in any case) means false.
					Boolean.parseBoolean(value);
					switch (condition) {
					case exists:
						break;
					case equal:
						break;

					case column_exists:
						break;
					default:
						isValid = false;
						break;
					}
					break;

				case integer:
					// Throws for text that is not a long, such as 12.5, an empty value or null,
					// and the catch below then rejects the dependency.
					Long.parseLong(value);
					switch (condition) {
					case equal:
						break;
					case greaterthan:
						break;
					case greaterthanequal:
						break;
					case lessthan:
						break;
					case lessthanequal:
						break;
					case notequal:
						break;
					default:
						isValid = false;
						break;
					}
					break;
				}
				if (!isValid) {
					LoggerModule.getLogger().error("Dependent script [" + dependency.getContent() + "] with id [" + dependency.getId() + "] does not describe a valid condition [" + condition.name() + "] according to the return type [" + type.name() + "].  Statement will be ignored.");
					return false;
				}
			} catch (Exception e) {
				LoggerModule.getLogger()
						.error("Dependent script ["
								+ dependency.getContent()
								+ "] with id ["
								+ dependency.getId()
								+ "] does not describe a valid return value ["
								+ value
								+ "] according to the return type ["
								+ type.name() + "].  Statement will be ignored.");
				return false;
			}
		}
		Condition condition = Condition.valueOf(dependency.getCondition());
		/*
		 * Validate and execute the statement. A query will return a cursor.
		 */
		ExecutionMode mode;
		if (dependency.getMode() == null) {
			LoggerModule
					.getLogger()
					.warn("Dependent script ["
							+ dependency.getContent()
							+ "] with id ["
							+ dependency.getId()
							+ "] does not designate a valid mode ["
							+ joinNames(ExecutionMode
									.values()) + "].  Default mode ["
							+ ExecutionMode.select.name() + "] will be used.");
			mode = ExecutionMode.select;
		} else {
			mode = (ExecutionMode)lookup(ExecutionMode.class, dependency.getMode());
			if (null == mode) {
				LoggerModule.getLogger().warn("Invalid statement mode [" + dependency.getMode() + "] for dependent statement [" + dependency.getContent() + "] with id [" + dependency.getId() + "].   Default mode [" + ExecutionMode.select.name() + "] will be used.");
				mode = ExecutionMode.select;
			}
		}
		/*
		 * Verify updates
		 */
		if (mode == ExecutionMode.update) {
			// An update-mode dependency with a string type is rejected here. With bool or integer
			// it gets through, but the mode switch below still leaves it false.
			switch (type) {
			case bool:
			case integer:
				break;
			default:
				LoggerModule
						.getLogger()
						.error("Dependent script ["
								+ dependency.getContent()
								+ "] with id ["
								+ dependency.getId()
								+ "] does not designate a valid return type for mode ["
								+ mode.name() + "]. Statement will be ignored.");
				return false;
			}
		}
		QueryResult cur = null;
		try {
			switch (mode) {
			// Execute select style statements
			case select:
				// Check for the value of the query to do the logic.
				LoggerModule.getLogger().info("Executing dependency script [" + dependency.getContent() + "]");
				cur = query(dependency.getContent());
				switch (type) {
				case bool:
					switch (condition) {
					case exists:
						// Expected result true passes when the query returns at least one row, and
						// false passes when it returns none.
						passed = (cur.isValid() == Boolean
								.parseBoolean(value));

						break;
					case equal:
						// No row counts as false, so equal with result false passes on an empty
						// query.
						if (cur.isValid()) {
							passed = (cur.readBoolean() == Boolean
									.parseBoolean(value));
						} else {
							passed = (false == Boolean.parseBoolean(value));
						}
						break;

					case column_exists:
						passed = (cur.hasColumn(dependency.getColumnName()) == Boolean
								.parseBoolean(value));
						break;
					default:
						passed = false;
						break;
					}
					break;

				case integer:
					// No row reads as 0. For example, result 0 with equal passes both when the
					// query returns 0 and when it returns nothing.
					long testValue = Long.parseLong(value);
					long returnValue = 0;
					if (cur.isValid()) {
						returnValue = cur.readLong();
					}
					switch (condition) {
					case equal:
						passed = (returnValue == testValue);
						break;

					case greaterthan:
						passed = (returnValue > testValue);
						break;
					case greaterthanequal:
						passed = (returnValue >= testValue);
						break;
					case lessthan:
						passed = (returnValue < testValue);
						break;
					case lessthanequal:
						passed = (returnValue <= testValue);
						break;
					case notequal:
						passed = (returnValue != testValue);
						break;
					}
					break;
				}
				break;

			default:
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return passed;
	}
	
	/**
	 * The constant of the enum type that the name designates (case-sensitively), or null when it
	 * designates none.
	 */
	private static Enum lookup(Class type, String name) {
		try {
			return Enum.valueOf(type, name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
	
	/**
	 * Joins the names with commas and no spaces, for example select,update,insert.
	 */
	private static String joinNames(Enum[] enums) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < enums.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(enums[i].name());
		}
		return sb.toString();
	}
	
	public abstract QueryResult query(String sql);
	public abstract void executeUpdate(String sql);
	public abstract void executeInsert(String sql);
}
