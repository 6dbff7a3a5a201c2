/*
 * Holds one order-status reply: the order state, the assigned car's live position and speed, the
 * boarding and destination coordinates, driver details and counts, and several fee and time
 * values. It adds no logic of its own beyond storing, returning and printing values. Data enters
 * in one of two ways: through the 34-argument constructor, or through the no-argument constructor
 * followed by setters. callFee, tip, carpool and info are not constructor parameters, so a caller
 * using the long constructor must set them afterwards or they stay at 0 or the empty string.
 */
package com.calsavan.calltaxi.model.http.server;

public class THQueryCallCarResultByOrderIdRes extends TAHttpJsonRes
{
    /**
     * These four fields start at their defaults and change only through setCallFee, setTip,
     * setCarpool and setInfo.
     */
    private double callFee;
    private double tip;
    private int carpool;
    /**
     * Starts as the empty string, unlike carno and zxsj, which have no initializer and stay null
     * until assigned.
     */
    private String info = "";
    private double yj; // 预计
    private double lcfy; // 里程 计费
    /**
     * With no initializer, getZxsj returns null after the no-argument constructor, and toString
     * prints the text null for it.
     */
    private String zxsj; // 执行 时间
    private double dhfy;

    /**
     * Leaves every field at its declared default: numbers 0, res false, carno and zxsj null, other
     * strings empty.
     */
    public THQueryCallCarResultByOrderIdRes()
    {
        super();
    }

    /**
     * Copies each argument into the field of the same name, with no checks. Parameters are
     * positional and many neighbours share a type. For example, carLongitude, carLatitude,
     * mLongitude, mLatitude and speed are five doubles in a row, so swapping two of them still
     * compiles.
     */
    public THQueryCallCarResultByOrderIdRes( boolean res, String msg, int orderid, int orderstate, String carno,
            double carLongitude, double carLatitude, double mLongitude, double mLatitude,
            double speed, String simno, String dest, double destlng, double destlat, String cancelres,
            String name, String sex, int starlevel, String ownername, String empcode, String tel,
            int ordercount, int cancelcount, double praiserate, int veltype, String mtype, int ordertype,
            int ddtj, String ordertime, String stime, double yj, double lcfy, String zxsj, double dhfy )
    {
        super();
        // Field initializers run before this body, so a null passed for msg, simno, dest or any
        // other defaulted string replaces its empty-string default with null.
        this.res = res;
        this.msg = msg;
        this.orderid = orderid;
        this.orderstate = orderstate;
        this.carno = carno;
        // In every coordinate pair here, longitude comes before latitude: car position, boarding
        // point and, further on, destination.
        this.carLongitude = carLongitude;
        this.carLatitude = carLatitude;
        this.mLongitude = mLongitude;
        this.mLatitude = mLatitude;
        this.speed = speed;
        this.simno = simno;
        this.dest = dest;
        this.destlng = destlng;
        this.destlat = destlat;
        this.cancelres = cancelres;
        this.name = name;
        this.sex = sex;
        this.starlevel = starlevel;
        this.ownername = ownername;
        this.empcode = empcode;
        this.tel = tel;
        this.ordercount = ordercount;
        this.cancelcount = cancelcount;
        this.praiserate = praiserate;
        this.veltype = veltype;
        this.mtype = mtype;
        this.ordertype = ordertype;
        this.ddtj = ddtj;
        this.ordertime = ordertime;
        this.stime = stime;
        // These last four arguments, in the order yj, lcfy, zxsj, dhfy, land in fields declared at
        // the top of the class rather than in the block below.
        this.yj = yj;
        this.lcfy = lcfy;
        this.zxsj = zxsj;
        this.dhfy = dhfy;
    }

    public double getCallFee()
    {
        return callFee;
    }

    public void setCallFee( double callFee )
    {
        this.callFee = callFee;
    }

    public double getTip()
    {
        return tip;
    }

    public void setTip( double tip )
    {
        this.tip = tip;
    }

    public int getCarpool()
    {
        return carpool;
    }

    public void setCarpool( int carpool )
    {
        this.carpool = carpool;
    }

    public String getInfo()
    {
        return info;
    }

    public void setInfo( String info )
    {
        this.info = info;
    }

    /**
     * Defaults to false until setRes or the full constructor assigns it. Its getter is isRes,
     * following the boolean accessor convention.
     */
    private boolean res;
    private String msg = "";// 操作信息
    private int orderid;// 订单号
    /**
     * Stored as a plain int. Nothing here restricts it to the listed codes, so any value given to
     * the constructor or setOrderstate is kept as is.
     */
    private int orderstate;// 订单状态(required) 0 等待抢单 1 抢单成功 2 代驾的时候 3 代驾结束 4
                           // 超时无人接单 5 客人取消订单
    /*** 说明：单据由用户呼叫出来后，如果跟前台判断订单状态不一致，以这里返回的订单状态为准 */

    private String carno;// 车牌号码
    /**
     * Coordinates default to 0.0, so from these values alone a position that was never set cannot
     * be told apart from a real one at 0,0.
     */
    private double carLongitude;// 车实时经度
    private double carLatitude;// 车实时纬度
    private double mLongitude;// 乘客上车经度
    private double mLatitude;// 乘客上车纬度
    private double speed;// 车速度

    private String simno = "";// 车机号
    private String dest = "";// 目的地
    private double destlng;// 目的地经度
    private double destlat;// 目的地纬度
    private String cancelres = "";// 取消原因(如果是取消订单请填写)

    private String name = "";// 司机姓名
    private String sex = "";// 司机性别
    private int starlevel;// 司机星级
    private String ownername = "";// 公司
    private String empcode = "";// 工号

    private String tel = "";// 联系电话
    private int ordercount;// 订单总量
    private int cancelcount;// 今日取消次数
    private double praiserate;// 好评率
    /**
     * This flag is a 1/0 int rather than a boolean, and any other integer is stored without
     * complaint.
     */
    private int veltype;// [required] 是否允许加速 1是 0否

    private String mtype = "";// 车型
    private int ordertype;// 订单类型：0 人工 1 系统派单 2 车机订单
    /**
     * Held as an int, so an absent value reads as 0, and by the comment's rule only 1 marks the
     * first order.
     */
    private int ddtj; // 是否位第一单，为空不是， 1 第一单
    /**
     * Times are kept as unparsed strings, and no format is enforced here.
     */
    private String ordertime = ""; // 订单时间
    private String stime = ""; // 当前时间时间

    public boolean isRes()
    {
        return res;
    }

    public void setRes( boolean res )
    {
        this.res = res;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg( String msg )
    {
        this.msg = msg;
    }

    public int getOrderid()
    {
        return orderid;
    }

    public void setOrderid( int orderid )
    {
        this.orderid = orderid;
    }

    public int getOrderstate()
    {
        return orderstate;
    }

    public void setOrderstate( int orderstate )
    {
        this.orderstate = orderstate;
    }

    public String getCarno()
    {
        return carno;
    }

    public void setCarno( String carno )
    {
        this.carno = carno;
    }

    public double getCarLongitude()
    {
        return carLongitude;
    }

    public void setCarLongitude( double carLongitude )
    {
        this.carLongitude = carLongitude;
    }

    public double getCarLatitude()
    {
        return carLatitude;
    }

    public void setCarLatitude( double carLatitude )
    {
        this.carLatitude = carLatitude;
    }

    /**
     * These accessor names keep the field's lowercase m, as in getmLongitude and setmLatitude.
     * This matters to any code that derives property names from accessor names.
     */
    public double getmLongitude()
    {
        return mLongitude;
    }

    public void setmLongitude( double mLongitude )
    {
        this.mLongitude = mLongitude;
    }

    public double getmLatitude()
    {
        return mLatitude;
    }

    public void setmLatitude( double mLatitude )
    {
        this.mLatitude = mLatitude;
    }

    public double getSpeed()
    {
        return speed;
    }

    public void setSpeed( double speed )
    {
        this.speed = speed;
    }

    public String getSimno()
    {
        return simno;
    }

    public void setSimno( String simno )
    {
        this.simno = simno;
    }

    public String getDest()
    {
        return dest;
    }

    public void setDest( String dest )
    {
        this.dest = dest;
    }

    public double getDestlng()
    {
        return destlng;
    }

    public void setDestlng( double destlng )
    {
        this.destlng = destlng;
    }

    public double getDestlat()
    {
        return destlat;
    }

    public void setDestlat( double destlat )
    {
        this.destlat = destlat;
    }

    public String getCancelres()
    {
        return cancelres;
    }

    public void setCancelres( String cancelres )
    {
        this.cancelres = cancelres;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getSex()
    {
        return sex;
    }

    public void setSex( String sex )
    {
        this.sex = sex;
    }

    public int getStarlevel()
    {
        return starlevel;
    }

    public void setStarlevel( int starlevel )
    {
        this.starlevel = starlevel;
    }

    public String getOwnername()
    {
        return ownername;
    }

    public void setOwnername( String ownername )
    {
        this.ownername = ownername;
    }

    public String getEmpcode()
    {
        return empcode;
    }

    public void setEmpcode( String empcode )
    {
        this.empcode = empcode;
    }

    public String getTel()
    {
        return tel;
    }

    public void setTel( String tel )
    {
        this.tel = tel;
    }

    public int getOrdercount()
    {
        return ordercount;
    }

    public void setOrdercount( int ordercount )
    {
        this.ordercount = ordercount;
    }

    public int getCancelcount()
    {
        return cancelcount;
    }

    public void setCancelcount( int cancelcount )
    {
        this.cancelcount = cancelcount;
    }

    public double getPraiserate()
    {
        return praiserate;
    }

    public void setPraiserate( double praiserate )
    {
        this.praiserate = praiserate;
    }

    public int getVeltype()
    {
        return veltype;
    }

    public void setVeltype( int veltype )
    {
        this.veltype = veltype;
    }

    public String getMtype()
    {
        return mtype;
    }

    public void setMtype( String mtype )
    {
        this.mtype = mtype;
    }

    public int getOrdertype()
    {
        return ordertype;
    }

    public void setOrdertype( int ordertype )
    {
        this.ordertype = ordertype;
    }

    public int getDdtj()
    {
        return ddtj;
    }

    public void setDdtj( int ddtj )
    {
        this.ddtj = ddtj;
    }

    public String getOrdertime()
    {
        return ordertime;
    }

    public void setOrdertime( String ordertime )
    {
        this.ordertime = ordertime;
    }

    public String getStime()
    {
        return stime;
    }

    public void setStime( String stime )
    {
        this.stime = stime;
    }

    public double getYj()
    {
        return yj;
    }

    public void setYj( double yj )
    {
        this.yj = yj;
    }

    public double getLcfy()
    {
        return lcfy;
    }

    public void setLcfy( double lcfy )
    {
        this.lcfy = lcfy;
    }

    public String getZxsj()
    {
        return zxsj;
    }

    public void setZxsj( String zxsj )
    {
        this.zxsj = zxsj;
    }

    public double getDhfy()
    {
        return dhfy;
    }

    public void setDhfy( double dhfy )
    {
        this.dhfy = dhfy;
    }

    /**
     * Prints the second block of fields in declaration order, then callFee, tip, carpool and info,
     * then yj, lcfy, zxsj and dhfy. A null field appears as the text null.
     */
    @Override
    public String toString()
    {
        return "THQueryCallCarResultByOrderIdRes [res=" + res + ", msg=" + msg + ", orderid=" + orderid + ", orderstate=" + orderstate + ", carno=" + carno
                + ", carLongitude=" + carLongitude + ", carLatitude=" + carLatitude + ", mLongitude=" + mLongitude + ", mLatitude=" + mLatitude
                + ", speed=" + speed + ", simno=" + simno + ", dest=" + dest + ", destlng=" + destlng + ", destlat=" + destlat + ", cancelres=" + cancelres
                + ", name=" + name + ", sex=" + sex + ", starlevel=" + starlevel + ", ownername=" + ownername + ", empcode=" + empcode + ", tel=" + tel
                + ", ordercount=" + ordercount + ", cancelcount=" + cancelcount + ", praiserate=" + praiserate + ", veltype=" + veltype + ", mtype=" + mtype
                + ", ordertype=" + ordertype + ", ddtj=" + ddtj + ", ordertime=" + ordertime + ", stime=" + stime + ", callFee=" + callFee + ", tip=" + tip
                + ", carpool=" + carpool + ", info=" + info + ", yj=" + yj + ", lcfy=" + lcfy + ", zxsj=" + zxsj + ", dhfy=" + dhfy + "]";
    }

}
