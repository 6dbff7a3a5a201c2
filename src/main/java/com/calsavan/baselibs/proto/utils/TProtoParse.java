/*
 * Converts between byte arrays and plain objects by reflection, walking each object's fields in
 * the order returned by TDeclaredFields.getDeclaredFieldsOrder and skipping any field whose
 * TProAnno has isField false. msgBody2byte sizes its output with getLeftLen(obj, null) and then
 * writes the fields one after another. byte2MsgBody reads the fields at a running offset from a
 * start index. A variable-length field gets its size from an array already stored in it, or from a
 * sibling field named with the "Len" suffix, or else from the bytes left after protoFixLen and the
 * sizes of the fields that follow it. Number encoding and the charset come from the shared
 * TByteUtil, and setByteUtil keeps charCode in step with it.
 */
package com.calsavan.baselibs.proto.utils;

import android.annotation.SuppressLint;

import com.calsavan.baselibs.proto.absclass.TAProtoUtils;
import com.calsavan.baselibs.proto.absclass.TAProtocolItem;
import com.calsavan.baselibs.proto.anno.TProAnno;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class TProtoParse {

    /**
     * Suffix added to a field's name to find its companion length field, so "data" is paired with
     * "dataLen".
     */
    private final String        LEN_SUF  = "Len";
    /**
     * Subtracted from the message length every time the remaining space is worked out.
     * byte2MsgBody also stops reading fields once no more than this many bytes remain past the
     * current position.
     */
    private int         protoFixLen = 1;
    /**
     * Charset used to encode String fields in msgBody2byte and getLeftLen, and to decode them in
     * byte2MsgBody.
     */
    private String         charCode    = "UTF-8";

    //字节转整数，整数转字节
    private TByteUtil byteUtil = new TByteUtil();

    /**
     * Replacing the util also adopts its charset, so string sizes, encoding and decoding all agree
     * with it.
     */
    public void setByteUtil(TByteUtil byteUtil) {
        this.byteUtil = byteUtil;
        this.charCode = byteUtil.getCharCode();
    }

    /**
     * Changes every derived length in later parse calls and the early stop point in byte2MsgBody.
     */
    public void setProtoFixLen(int protoFixLen) {
        this.protoFixLen = protoFixLen;
    }

    public int getProtoFixLen(){
        return this.protoFixLen;
    }

    /**
     * 根据属性名字获取相应的“Len”字段值，主要是支持单个 以及 数组字段 <br>
     * 注意这里根据属性的名字来有关联，不管类型 <br>
     *
     * @param field 需要找到的属性
     * @return 对应“Len”字段的值，没有则返回null <br>
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    private Object getLenData(Object obj, Field field)
            throws IllegalArgumentException, IllegalAccessException {
        Object res = null;

        // Only fields declared directly on the runtime class are searched, not inherited ones. The
        // pairing is by name alone, whatever the types are, and the value comes back boxed, so
        // callers read it through toString.
        Class<?> cls = obj.getClass();
        Field[] fields = cls.getDeclaredFields();
        String fieldName = field.getName();
        if (fields != null) {
            for (Field tmpField : fields) {
                if (tmpField.getName().equals(fieldName + LEN_SUF)) {
                    tmpField.setAccessible(true);
                    res = tmpField.get(obj);
                    break;
                }
            }
        }

        return res;
    }


    /**
     * 只适合一些 字节数组，根据字段是否有对应的Len字段来处理 <br>
     *
     * @param obj   <br>
     * @param field <br>
     * @param msg   <br>
     * @param index <br>
     * @return <br>
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws ClassNotFoundException
     */
    private byte[] getArrBodyByName(Object obj, Field field, byte[] msg,
                                    int index) throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException,
            ClassNotFoundException, UnsupportedEncodingException {
        byte[] res = null;
        field.setAccessible(true);
        String fieldName = field.getName();
        Object data = field.get(obj);
        // An array already present fixes the copy length and is filled in place. A caller can
        // therefore preallocate a field to force its size.
        if (data != null) {
            res = (byte[]) data;
            System.arraycopy(msg, index, res, 0, res.length);
        } else {
            // Without a preset array, the Len field gives the length. Failing that, the length is
            // whatever is left: for a 20-byte message, index 6, protoFixLen 1 and 4 bytes of later
            // fields, it is 20-6-1-4=9.
            Object resObj = getLenData(obj, field);
            int len;
            if (resObj == null) {
                len = msg.length - index - protoFixLen - getLeftLen(obj, fieldName);
            } else {
                // The value is always a byte count here, even for short[] and int[] fields, which
                // are split into elements afterwards.
                len = Integer.parseInt(resObj.toString());
            }
            // A zero or negative length returns null. The caller then leaves the field unchanged
            // and does not advance its offset.
            if (len > 0) {
                res = new byte[len];
                System.arraycopy(msg, index, res, 0, len);
            }
        }

        return res;
    }


    /**
     * 解析AProtocol[] 并且调用set方法找到其对应值 <br>
     * 有对应“Len”字段时按个数解析，否则按剩余字节数解析 <br>
     *
     * @param obj   <br>
     * @param field <br>
     * @param value <br>
     * @param index <br>
     * @return <br>
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws ClassNotFoundException
     * @throws InstantiationException
     */
    private int setTProtoItemsData(Object obj, Field field, byte[] value,
                                  int index) throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException,
            ClassNotFoundException, InstantiationException, UnsupportedEncodingException {
        int parseLen = 0;
        Class<? extends Object> fieldType = field.getType();
        String fieldName = field.getName();
        //通过Len字段来处理
        int count;
        boolean isGetLen;
        Object lenObj = getLenData(obj, field);
        // With a Len field the count is a number of items. Without one it is a byte budget, worked
        // out the same way as in getArrBodyByName.
        if (lenObj == null) {
            count = value.length - index - protoFixLen - getLeftLen(obj, fieldName);
            isGetLen = false;
        } else {
            count = Integer.parseInt(lenObj.toString());
            isGetLen = true;
        }

        //获取AProtocol[]中的AProtocol类型
        String arrTypeStr = fieldType.toString();
        // Recovers the element class from the array type's string form, "class [Lpkg.Item;", by
        // cutting after "[L" and dropping the trailing ";". The class needs a public no-argument
        // constructor for newInstance.
        Class<?> cls = Class.forName(arrTypeStr.substring(arrTypeStr.indexOf('[') + 2,
                arrTypeStr.length() - 1));
        ArrayList<TAProtocolItem> arrItems = new ArrayList<TAProtocolItem>();
        if (isGetLen) {

            // Each item decodes itself with byte2proto at the running position. The length it
            // reports afterwards is the number of bytes consumed.
            for (int i = 0; i < count; i++) {

                TAProtocolItem item = (TAProtocolItem) cls.newInstance();
                item.byte2proto(value, index + parseLen);

                parseLen += item.getProtoItemLen();
                arrItems.add(item);
            }
        } else {
            // In this branch items are filled field by field through the reflective byte2MsgBody
            // rather than their own byte2proto. The loop runs until the consumed bytes reach the
            // budget.
            while (parseLen < count) {

                TAProtocolItem item = (TAProtocolItem) cls.newInstance();
                byte2MsgBody(item, value, index + parseLen);
                parseLen += item.getProtoItemLen();
                arrItems.add(item);
            }
        }

        // When no items were read, the setter receives null rather than an empty array.
        TAProtocolItem[] items = null;
        if (arrItems.size() > 0) {
            // The array is created with the concrete element class, so its runtime type matches
            // the field and the setter accepts it.
            items = (TAProtocolItem[]) Array.newInstance(cls, arrItems.size());
            for (int i = 0; i < items.length; i++) {
                items[i] = arrItems.get(i);
            }
        }

        // The setter name is built from the field name, so "items" becomes "setItems". It must be
        // declared on the object's own class with the field's exact type, or NoSuchMethodException
        // ends the whole parse in byte2MsgBody's catch.
        String setMethodName = "set" + fieldName.substring(0, 1).toUpperCase()
                + fieldName.substring(1);
        Method setMethod = obj.getClass().getDeclaredMethod(setMethodName, fieldType);
        setMethod.setAccessible(true);
        setMethod.invoke(obj, new Object[] {items});

        // Bytes consumed, which the caller adds to its offset.
        return parseLen;
    }


    /**
     * 获取剩余 字节数<br>
     *
     * @param obj            <br>
     * @param objFieldName 为null表示获取所有 <br>
     * @return <br>
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public int getLeftLen(Object obj, String objFieldName)
            throws IllegalArgumentException, IllegalAccessException, UnsupportedEncodingException {
        // Sums the encoded size of every serialised field except objFieldName, and fieldOffest
        // stores the sum reached just before that field. The result is therefore the size of the
        // fields after it. For fields short a, byte[] b, int c, byte d and objFieldName "b":
        // fieldOffest is 2, the total is 2+4+1=7, and the result is 5. With null nothing matches,
        // so the full object size is returned.
        int leftLen = 0;
        int fieldOffest = 0;
        //获取有指定顺序的字段
        Field[] fields = TDeclaredFields.getDeclaredFieldsOrder(obj.getClass());
        for (Field field : fields) {
            field.setAccessible(true);
            String fieldName = field.getName();
            TProAnno anno = field.getAnnotation(TProAnno.class);
            if(anno != null && !anno.isField()){
                continue;
            }
            if (fieldName.equals(objFieldName)) {
                fieldOffest = leftLen;
            } else if (field.getType().equals(short.class)) {
                leftLen += 2;
            } else if (field.getType().equals(byte.class)) {
                leftLen += 1;
            } else if (field.getType().equals(int.class)) {
                leftLen += 4;
            } else if (field.getType().equals(byte[].class)) {
                // Arrays, strings and nested items count only when non-null. While parsing, later
                // variable-length fields not yet filled therefore count as zero, while primitives
                // always count. Field types not listed here add nothing.
                Object data = field.get(obj);
                if (data != null) {
                    leftLen += ((byte[]) data).length;
                }
            } else if (field.getType().equals(short[].class)) {
                Object data = field.get(obj);
                if (data != null) {
                    leftLen += ((short[]) data).length * 2;
                }
            } else if (field.getType().equals(int[].class)) {
                Object data = field.get(obj);
                if (data != null) {
                    leftLen += ((int[]) data).length * 4;
                }
            } else if (field.getType().equals(String.class)) {
                Object data = field.get(obj);
                if (data != null) {
                    // A string counts as its encoded byte length in charCode, not as its character
                    // count.
                    leftLen += ((String) data).getBytes(charCode).length;
                }
            } else if (TAProtocolItem.class.isAssignableFrom(field.getType())) {

                Object data = field.get(obj);
                if (data != null) {
                    leftLen += ((TAProtocolItem) data).getProtoItemLen();
                }
            } else if (TAProtocolItem[].class.isAssignableFrom(field.getType())) {
                Object data = field.get(obj);
                if (data != null) {
                    TAProtocolItem[] items = (TAProtocolItem[]) data;
                    for (TAProtocolItem item : items) {
                        leftLen += item.getProtoItemLen();
                    }
                }
            }
        }

        return leftLen - fieldOffest;
    }



    /**
     * body转成byte <br>
     *
     * @param obj <br>
     * @return <br>
     */
    public byte[] msgBody2byte(Object obj) {
        byte[] res = null;
        // A null object encodes to an empty array.
        if (obj == null) {
            res = new byte[0];
        } else {
            Class<? extends Object> classType = obj.getClass();
            Field[] fields = TDeclaredFields.getDeclaredFieldsOrder(classType);
            if (fields == null) {
                res = new byte[0];
            } else {
                Field field = null;
                try {
                    //初始化，分配内存
                    int len = getLeftLen(obj, null);
                    res = new byte[len];

                    int offest = 0;
                    for(int fIndex = 0;fIndex < fields.length;fIndex++){
                        field = fields[fIndex];
                        TProAnno anno = field.getAnnotation(TProAnno.class);
                        if(anno != null && !anno.isField()){
                            continue;
                        }
                        field.setAccessible(true);
                        Class<?> fieldType = field.getType();
                        Object value = field.get(obj);
                        // A null field writes nothing and takes no space, matching the zero that
                        // getLeftLen counted for it.
                        if (value != null) {
                            if (fieldType.equals(short.class)) {
                                byteUtil.putShort(res, (Short)value, offest);
                                offest += 2;
                            } else if (fieldType.equals(byte.class)) {
                                res[offest] = (Byte)value;
                                offest += 1;
                            } else if (field.getType().equals(int.class)) {
                                byteUtil.putInt(res, (int)value, offest);
                                offest += 4;
                            } else if (field.getType().equals(byte[].class)) {
                                Object data = field.get(obj);
                                if (data != null) {
                                    byte[] bValue = (byte[])data;

                                    System.arraycopy(bValue, 0, res, offest, bValue.length);
                                    offest += bValue.length;
                                }
                            } else if (field.getType().equals(short[].class)) {
                                Object data = field.get(obj);
                                if (data != null) {
                                    short[] bValue = (short[])data;

                                    for(short s : bValue){
                                        byteUtil.putShort(res, s, offest);
                                        offest += 2;
                                    }
                                }

                            } else if (field.getType().equals(int[].class)) {
                                Object data = field.get(obj);
                                if (data != null) {
                                    int[] bValue = (int[])data;

                                    for(int s : bValue){
                                        byteUtil.putInt(res, s, offest);
                                        offest += 4;
                                    }
                                }

                            } else if (field.getType().equals(String.class)) {
                                Object data = field.get(obj);
                                if (data != null) {
                                    byte[] bValue =  ((String) data).getBytes(charCode);

                                    System.arraycopy(bValue, 0, res, offest, bValue.length);
                                    offest += bValue.length;
                                }
                            } else if (TAProtocolItem.class.isAssignableFrom(field.getType())) {

                                Object data = field.get(obj);
                                if (data != null) {
                                    TAProtocolItem item = (TAProtocolItem)data;
                                    // The nested item's proto2byte output must be as long as its
                                    // getProtoItemLen, because that length was used to size the
                                    // buffer.
                                    byte[] bValue = item.proto2byte();

                                    System.arraycopy(bValue, 0, res, offest, bValue.length);
                                    offest += bValue.length;
                                }

                            } else if (TAProtocolItem[].class.isAssignableFrom(field.getType())) {
                                Object data = field.get(obj);
                                if(data != null){
                                    TAProtocolItem[] items = (TAProtocolItem[])data;
                                    for(TAProtocolItem item : items) {
                                        byte[] bValue = item.proto2byte();
                                        System.arraycopy(bValue, 0, res, offest, bValue.length);
                                        offest += bValue.length;
                                    }
                                }

                            }


                        }

                    }




                } catch (Exception e) {
                    // On failure the partly filled buffer is returned. If getLeftLen itself threw,
                    // res is still null.
                    TAProtoUtils.javaErr(e);
                    TAProtoUtils.javaErr("obj : " + obj);
                    if (field != null) {
                        TAProtoUtils.javaErr("field : " + field.getName());
                    }
                }
            }
        }
        return res;
    }



    /**
     * byte转body <br>
     *
     * @param cls 是否与 msg fields 对应，（如果不对应将出错）<br>
     * @param msg   <br>
     * @param index <br>
     * @return <br>
     */
    public Object byte2MsgBody(Class<?> cls, byte[] msg,
                                           int index){
        Object res = null;
        if(cls != null){
            // Classes implementing TAProtocolItem decode themselves. Any other class is filled by
            // the reflective overload. Both paths need a public no-argument constructor.
            if(TAProtocolItem.class.isAssignableFrom(cls)){
                try {
                    res = cls.newInstance();
                    TAProtocolItem item = (TAProtocolItem)res;
                    item.byte2proto(msg, index);
                }catch (Exception e){
                    // A failed item parse returns null, and the message is logged in hex from the
                    // start index.
                    res = null;
                    TAProtoUtils.javaErr(e);
                    TAProtoUtils.javaErr("cls : " +cls);
                    TAProtoUtils.javaErr("msg : " + TByteUtil.hex2String(msg, index));
                }

            }else{
                try {
                    res = cls.newInstance();
                    byte2MsgBody(res, msg, index);
                }catch (Exception e){
                    // Only instantiation errors arrive here, because the overload catches its own
                    // exceptions. res is then still null.
                    TAProtoUtils.javaErr(e);
                    TAProtoUtils.javaErr("cls : " +cls);
                }
            }
        }


        return res;
    }

    /**
     *
     * byte转body <br>
     *
     * @param obj 是否与 msg fields 对应，（如果不对应将出错）<br>
     * @param msg <br>
     * @param index <br>
     */
    @SuppressLint("DefaultLocale")
    public void byte2MsgBody(Object obj, byte[] msg, int index) {
        if (obj != null) {
            Class<? extends Object> classType = obj.getClass();
            Field[] fields = TDeclaredFields.getDeclaredFieldsOrder(classType);

            if (fields != null) {
                Field field = null;
                // The offset is relative to index, so the absolute read position is index +
                // offset.
                int offset = 0;
                try {

                    for(int fIndex = 0;fIndex < fields.length;fIndex++){

                        field = fields[fIndex];
                        field.setAccessible(true);
                        int offestIndex = index + offset;

                        // Parsing stops once no more than protoFixLen bytes remain at this
                        // position, and the remaining fields keep their earlier values. The check
                        // runs before the skip check, so it applies to skipped fields as well.
                        if (msg.length - offestIndex - protoFixLen <= 0) {
                            break;
                        }
                        TProAnno anno = field.getAnnotation(TProAnno.class);
                        if(anno != null && !anno.isField()){
                            continue;
                        }


                        String fieldName = field.getName();

                        Class<?> fieldType = field.getType();
                        if (fieldType.equals(short.class)) {
                            field.set(obj, byteUtil.getShort(msg, offestIndex));
                            offset += 2;
                        } else if (fieldType.equals(byte.class)) {
                            field.set(obj, msg[offestIndex]);
                            offset += 1;
                        } else if (fieldType.equals(int.class)) {
                            field.set(obj, byteUtil.getInt(msg, offestIndex));
                            offset += 4;
                        } else if (fieldType.equals(byte[].class)) {

                            // When getArrBodyByName finds no length, it returns null: the field
                            // stays untouched and the offset does not move.
                            Object data = getArrBodyByName(obj, field,
                                                           msg, offestIndex);
                            if (data != null) {

                                byte[] bValue = (byte[])data;
                                field.set(obj, bValue);
                                offset += bValue.length;
                            }
                        } else if (fieldType.equals(short[].class)) {
                            Object data = getArrBodyByName(obj, field,
                                                           msg, offestIndex);
                            if (data != null) {
                                byte[] bValue = (byte[])data;
                                // Bytes are paired into shorts through byteUtil. An odd last byte
                                // gives no value but still counts toward the offset.
                                short[] sRes = new short[bValue.length/2];
                                for(int i = 0;i < sRes.length;i++){
                                    sRes[i] = byteUtil.getShort(bValue, i*2);
                                }

                                field.set(obj, sRes);
                                offset += bValue.length;

                            }
                        } else if (fieldType.equals(int[].class)) {
                            Object data = getArrBodyByName(obj, field,
                                    msg, offestIndex);
                            if (data != null) {
                                byte[] bValue = (byte[])data;
                                // Bytes are taken in groups of four. Leftover bytes give no value
                                // but still advance the offset.
                                int[] sRes = new int[bValue.length/4];
                                for(int i = 0;i < sRes.length;i++){
                                    sRes[i] = byteUtil.getInt(bValue, i*4);
                                }

                                field.set(obj, sRes);
                                offset += bValue.length;

                            }
                        }else if (fieldType.equals(String.class)) {
                            Object data = getArrBodyByName(obj, field,
                                                           msg, offestIndex);
                            if (data != null) {
                                byte[] bValue = (byte[])data;

                                // Decoded with charCode. The offset moves by the byte length, not
                                // by the string length.
                                field.set(obj, new String(bValue, charCode));
                                offset += bValue.length;

                            }

                        } else if (TAProtocolItem.class.isAssignableFrom(fieldType)) {
                            // Equivalent to msg.length - offestIndex. A nested item is read only
                            // if bytes remain beyond protoFixLen and the sizes of the fields after
                            // it. An item already present is reused rather than replaced.
                            if (msg.length - offset - index - protoFixLen
                                    - getLeftLen(obj, fieldName) > 0) {
                                TAProtocolItem objItem = (TAProtocolItem) field.get(obj);
                                if(objItem == null){
                                    objItem = (TAProtocolItem) fieldType.newInstance();
                                }

                                objItem.byte2proto(msg, offestIndex);
                                field.set(obj, objItem);

                                // Advances by the length the item reports after decoding, not by
                                // any fixed size.
                                offset += objItem.getProtoItemLen();

                            }

                        } else if (TAProtocolItem[].class.isAssignableFrom(fieldType)) {

                            // The array is stored through its setter rather than field.set, and
                            // the offset moves by the bytes consumed.
                            int len = setTProtoItemsData(obj, field,
                                                             msg, offestIndex);
                            offset += len;

                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the parse. Fields set so far keep their new values, and
                    // the message is logged in hex from the failing position.
                    TAProtoUtils.javaErr(e);
                    TAProtoUtils.javaErr("obj : " + obj);
                    TAProtoUtils.javaErr("field : " + field.getName());
                    TAProtoUtils.javaErr("msg : " + TByteUtil.hex2String(msg, index + offset));
                }
            }

        }
    }

}
