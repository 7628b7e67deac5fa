package cn.pelrinia.yoga.data.http.interceptor;

public enum Level {
    NONE,//无网络日志拦截
    BASIC,//基础的网络信息拦截
    HEADERS,//包含header信息拦截
    BODY//包含所有信息拦截
}
