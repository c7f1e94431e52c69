/*
 * Package-level Signer whose two constructors pass name, cert ID and an optional cert type to the
 * core Signer.
 */
package cn.org.bjca.anysign.android.R3.api;

public class Signer extends cn.org.bjca.anysign.android.api.core.Signer {
    public Signer(String name,String certID,SignerCardType certType){
        super(name,certID,certType);
    };
    public Signer(String name,String certID){
        super(name,certID);
    };
}
