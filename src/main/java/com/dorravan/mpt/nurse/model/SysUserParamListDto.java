/*
 * Response wrapper for the user-parameter list call: getData narrows the base type's data to a
 * SysUserParamList, whose list_param holds the SysUserParam entries.
 */
package com.dorravan.mpt.nurse.model;

import java.util.List;

public class SysUserParamListDto extends BaseResponseDto {
    
    public static final String REQUEST_KEY_GETUSERPARAMLIST = "/GetUserParamList";
    
    private static final long serialVersionUID = 1L;
    private SysUserParamList data;
    
    /**
     * A covariant override, so callers get a SysUserParamList without a cast.
     */
    @Override
    public SysUserParamList getData() {
        return data;
    }
    
    public void setData(SysUserParamList data) {
        this.data = data;
    }

    public static class SysUserParamList
    {
    	private List<SysUserParam> list_param;
    	public List<SysUserParam> getList_param() {
			return list_param;
		}
    	public void setList_param(List<SysUserParam> list_param) {
			this.list_param = list_param;
		}
    }
}
