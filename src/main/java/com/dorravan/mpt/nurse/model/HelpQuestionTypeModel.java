/*
 * An empty class; it carries no data and defines no behaviour.
 */
package com.dorravan.mpt.nurse.model;

public class HelpQuestionTypeModel {
}
