/*
 * GenericCallback fixed to hand over a StringValidator through accept; it adds no members of its
 * own.
 */
package net.belrerix.sdk.callback;

public interface ValidatorCallback extends GenericCallback<StringValidator> {

}
