package com.lansatra.mc.core.labelingrules;

/**
 * Evaluates a variable used in a name at runtime.
 */
interface IVariableEvaluator {
	/**
	 * Main method, this is the method that will be evaluated when the application is
	 * running and it is necessary to evaluate a name in the runtime.
	 * It has as an input the AdditionalInfo object that contains "real name" of the server.
	 * It returns a real name of the server.
	 * If it returns null, it means the variable evaluator is unable to handle that name.
	 * 
	 * @param additionalInfo
	 * The Additional info object has one element which is a String containing real server name
	 * @return
	 * Returns a String that is evaluated name for a server or a null.
	 * The input and the output may or may not be the same 
	 */
	public String evaluate(Object[] additionalInfo);
}
