/*
 * Stand-in for the BJCA identifycore SDK (not in the tree, served by no registry): the action of a
 * CTID identity check.
 */
package cn.org.bjca.identifycore.enums;

public enum CtidActionType {
    AUTH_ACTION
}
