/*
 * Gson-mapped user profile returned by IUser.getUser: each boolean is a role flag read from the
 * JSON key named in its @SerializedName, and keys missing from the JSON leave the flag false.
 */
package hy.appmiddleware.user;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseUser {

    @SerializedName("iscitymanager")
    public boolean iscitymanager;
    @SerializedName("iscustomdesigner")
    public boolean iscustomdesigner;
    @SerializedName("iscustomdesignermanager")
    public boolean iscustomdesignermanager;
    @SerializedName("isdesigner")
    public boolean isdesigner;
    @SerializedName("isgroupleader")
    public boolean isgroupleader;
    @SerializedName("ishqinspect")
    public boolean ishqinspect;
    @SerializedName("ishqinspectmanager")
    public boolean ishqinspectmanager;
    @SerializedName("ishqoperationcommissioner")
    public boolean ishqoperationcommissioner;
    @SerializedName("ishqoperationmanager")
    public boolean ishqoperationmanager;
    @SerializedName("ismarketmanager")
    public boolean ismarketmanager;
    @SerializedName("isoperatemanager")
    public boolean isoperatemanager;
    @SerializedName("isprojectmanager")
    public boolean isprojectmanager;
    @SerializedName("issigndesigner")
    public boolean issigndesigner;
    /**
     * The annotation string, not the field name, decides which JSON key is read, so it must match
     * the key's spelling in the JSON exactly.
     */
    @SerializedName("issubsitedesiger")
    public boolean issubsitedesiger;
    @SerializedName("issubsitesupervision")
    public boolean issubsitesupervision;
    /**
     * Raw List with no element type, so Gson fills it with its generic forms such as maps, strings
     * and doubles.
     */
    @SerializedName("responsibledesigners")
    public List responsibledesigners;
}
