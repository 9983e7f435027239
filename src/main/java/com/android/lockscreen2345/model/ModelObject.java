package com.android.lockscreen2345.model;

/**
 * json 数据对象的统一标记接口
 * 
 */
public interface ModelObject {


}
