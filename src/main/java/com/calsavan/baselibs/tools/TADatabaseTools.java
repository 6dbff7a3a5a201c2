/*
 * Maps plain Java classes to tables of one SQLite file, building CREATE, INSERT, UPDATE, DELETE
 * and SELECT statements by reflecting over fields in declaration order. A TDBAnno on a field can
 * leave it out of the table (isDBField false) or mark it as part of the primary key. Key fields
 * drive the WHERE clauses of delete, update and single-row lookups, and fields without the
 * annotation count as columns. Writes all go through execSQL, which screens the statement text and
 * wraps it in a non-exclusive transaction. Reads go straight to rawQuery and rebuild objects
 * through setters named after each field. Values are bound as strings, with byte arrays stored as
 * hex text, and the shared db handle must be open before any other call.
 */
package com.calsavan.baselibs.tools;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.calsavan.baselibs.anno.TDBAnno;
import com.calsavan.baselibs.proto.utils.TByteUtil;
import com.calsavan.baselibs.proto.utils.TDeclaredFields;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 数据库操作，基于 注解的方式简化，当前 这个工具类，强依赖于 反射和注解 和 各数据类型的 相互转化
 */
@SuppressLint("DefaultLocale")
public class TADatabaseTools {
	

	//多关键字之间分割字符串
	final String  SPRILT_FLAG = ",";
	
	/**
	 * Opened by the one-argument constructor; the no-argument constructor leaves it null, so a
	 * caller or subclass must assign it before any query.
	 */
	protected SQLiteDatabase db	; 
	private String  def_db_name ;
	private String  def_db_path; 
	
	
	public TADatabaseTools () {
		
	}
	
	/**
	 * db_name 不存在，则会自动生成一个数据库
	 * @param db_name  
	 */
	public TADatabaseTools  (String   db_name) {
		
		def_db_name = db_name ;
		// Plain concatenation: with CONF_PATH "/a/conf" and name "x.db" the file would be
		// "/a/confx.db", so CONF_PATH needs a trailing separator to place the file inside that
		// directory.
		def_db_path = TSysGlobalData.CONF_PATH+def_db_name ;
		
		db = SQLiteDatabase.openOrCreateDatabase(def_db_path, null);
	}
	
	
 
	
	/**
	 * 返回 数据库描述
	 * @return
	 */
	public SQLiteDatabase getDB(){
		return db ;
	}
	
 	
	/**
	 * The column definitions are inserted verbatim, and the statement still passes through
	 * execSQL's keyword screen, so definitions containing a word such as select or drop are
	 * refused.
	 */
	public boolean  createTable(String  tableName ,  String  columsDesc){
		
		String  createSql = String.format("create table if not exists %s ( %s )", tableName,columsDesc) ;
		
		return execSQL(createSql) ;
		
	}
	

	/**
	 * 创建、选择、修改操作请使用特定接口
	 * @param sql
	 * @param bindArgs sql 中 ? 对应的值
	 * @return
	 */
	@SuppressLint("NewApi")
	public boolean   execSQL(String  sql, Object... bindArgs){

		boolean  result = false ;

		try {

			// Input that TTools.isNull rejects fails without touching the database.
			if(TTools.isNull(sql)){
				TTools.javaErr() ;
				return result ;
			}

			//必不可少的空格
			if(!sql.contains(" ")){
				// A statement with no space cannot hold a verb followed by a body, so it is
				// refused.
				TTools.javaErr() ;
				return result ;
			}

			// Drops the leading verb so that the screen below inspects only the rest; for example,
			// "insert into T_User (id) values (?)" is checked as " into T_User (id) values (?)".
			int  nx = sql.trim().indexOf(' ') ;
			String tmpSql = sql.trim().substring(nx) ;

			String re= "(?:--)|(/\\*(?:.|[" + "\\n\\r" + "])*?\\*/)|(\\b(select|update|delete|insert|trancate|drop|execute)\\b)" ;

			Pattern tmpP = Pattern.compile(re,Pattern.CASE_INSENSITIVE);
			TTools.javaDeb(" ========= "+ tmpSql) ;
			if(tmpP.matcher(tmpSql).find()){
				TTools.javaErr("sql 注入:" + sql);
				return result ;
			}

			// The transaction is marked successful only when execution returned true, so
			// endTransaction commits on success and rolls back otherwise.
			db.beginTransactionNonExclusive () ;
			result = execSQLNoTrans(sql, bindArgs) ;

			if(result){
				db.setTransactionSuccessful () ;
			}
			db.endTransaction() ;

		} catch (SQLiteException e) {
			TTools.javaErr("ERR : " + sql) ;
			TTools.javaErr (e);
		}  catch (IllegalStateException e ){
			TTools.javaErr(sql);
			TTools.javaErr (e);
		}

		return   result  ;
	}
	
	
	/**
	 * 私有函数，不开启事务直接执行
	 * @param  sql
	 * @param  bindArgs sql 中 ? 对应的值
	 * @return 执行成功为 true
	 */
	private boolean   execSQLNoTrans(String  sql, Object... bindArgs){
		// Returns true only if db.execSQL returned without throwing; SQLite and state errors are
		// logged and yield false.
		boolean  result = false ;

		try {

			TTools.javaDeb(sql);
			db.execSQL(sql, bindArgs) ;
			result = true ;

			
		} catch (SQLiteException e) {
			TTools.javaErr("ERR : " + sql) ;
			TTools.javaErr (e);
		}  catch (IllegalStateException e ){
			TTools.javaErr(sql);
			TTools.javaErr (e);
		}
		
		return  result ;
	}
	
	
	/**
	 * 判断class 是不是 整数类型
	 * @param cls
	 * @return
	 */
	private boolean  isIntClass(Class<?> cls){
		
		// Primitive and boxed byte, short, int and long all map to an integer column; char counts
		// as a string, and boolean matches none of these helpers.
		boolean   result = (cls==null) ?  false : ( (cls.equals(byte.class)) || (cls.equals(Byte.class)) ||
													(cls.equals(short.class)) || (cls.equals(Short.class)) ||
													(cls.equals(int.class)) || (cls.equals(Integer.class)) ||
													(cls.equals(long.class))  || (cls.equals(Long.class)) ) ;
		return  result ;
	}
	
	/**
	 * 判断 class 是否是 浮点数值类型 
	 * @param cls
	 * @return
	 */
	private boolean  isFloatClass(Class<?> cls){
		boolean result = (cls==null) ? false : (  (cls.equals(float.class)) || (cls.equals(Float.class)) ||
													(cls.equals(double.class)) || (cls.equals(Double.class))) ;
		return result ;
	}
	
	/**
	 * 判断class 是否是 字符串类型
	 * @param cls
	 * @return
	 */
	private boolean  isStringClass(Class<?> cls){
		boolean result = (cls==null) ? false : (  (cls.equals(char.class)) || (cls.equals(Character.class)) || 
					  						(cls.equals(String.class) )  ) ; 
		return result ;
	}
	
	/**
	 * 判断 class 是否是数组
	 * @param cls
	 * @return
	 */
	private boolean isArrayClass(Class<?> cls){
		boolean result = (cls==null) ? false :  cls.isArray() ;
		return result ;
	}

	
	/**
	 * 生成 创建表字段定义
	 * @param cls 数据库表字段描述
	 * @return
	 */
	private String  generCreateBody(Class<?> cls){
		// Walks the fields in declaration order to build a comma-separated column list, then
		// appends a primary key clause. For an int id marked isPK and a String name, the loop
		// yields ", id integer , name varchar(128) " and sPk ",id", giving " id integer , name
		// varchar(128) , Primary Key(id) ".
		String body = "" ;
		
		if(cls==null){
			return body ;
		}
		
		Field[] fields = TDeclaredFields.getDeclaredFieldsOrder(cls) ;
		if(fields==null){
			return body ;
		}
		
		
		//Primary Key(prikey )
		String  sPk = "" ;
		
		//数组也有可能 做为主键  
		for(Field mm : fields){
			
			Class<?>  ftype = mm.getType() ;
			
			TDBAnno dbAno = mm.getAnnotation(TDBAnno.class) ;
			
			//如果没有注解，默认 所有字段均为数据库字段  如果 手动注解了，则由 手动标记来决定是否是 数据库字段
			if(dbAno!=null) {
			
				if(!dbAno.isDBField()){
					continue ;
				}
			}
			
			//生成字段描述
			if( isIntClass(ftype) ){
				
				// Integer key columns are declared "integer", which SQLite treats as a rowid alias
				// when it is the only key column.
				if(dbAno!=null && dbAno.isPK()){
					body += ", " + mm.getName() + " integer " ;
				}else{
					body += ", " + mm.getName() + " int " ;
				}
				
				
			}else if(isFloatClass(ftype)){
				body += ", " + mm.getName() + " float " ;
				
			}else if(isStringClass(ftype)){
				body += ", " + mm.getName() + " varchar(128) " ;
				
			}else if(isArrayClass(ftype)){
				//数组以十六进制字符串保存
				body += ", " + mm.getName() + " varchar(128) " ;
			}else if(Object.class.isAssignableFrom(ftype)){
				//递归生成子object
				String subBody = generCreateBody(ftype) ;
				// Any other reference type adds the columns of its own fields, flattened into this
				// table without a prefix; a primitive boolean matches no branch and gets no
				// column.
				if(subBody.length()>0){
					body += ", " + subBody ;
				}
			}
			
			if(dbAno!=null && dbAno.isPK()){
				sPk += "," + mm.getName() ;
			}
		}
		
		//去掉 第一个字符
		if(body.length()>1){
			// Removes the leading comma left by the ", " prefix of the first column.
			body = body.substring(1) ;
		}
		
		//主键
		if(sPk.length()>0){
			// Applies the same trimming to the key list: ",id,seq" becomes "id,seq" inside Primary
			// Key(...).
			sPk = sPk.substring(1) ;
			sPk = ", Primary Key(" + sPk + ") " ;
		}
		
		body += sPk ;
		
		return  body ;
	}

	
	/**
	 * 生成 表名称
	 * @param cls
	 * @return
	 */
	public  String getTableName(Class<?> cls){
		// A class named User maps to T_User; classes with the same simple name in different
		// packages share one table.
		return "T_" + cls.getSimpleName() ;
	}
	
	/**
	 * 创建表
	 * 
	 * @param cls 创建表的数据结构
	 * @return T or F
	 */
	public boolean  createTable(Class<?> cls){
		boolean result = false ;
		
		if(cls==null){
			return result ;
		}

		
		// Because of "if not exists", an existing table keeps its old columns even after the class
		// gains or loses fields.
		String  creSql = "CREATE TABLE  if not exists "+  getTableName(cls) +"(" ;
		
		creSql += generCreateBody(cls) ;
		
		//结束
		creSql += ");" ;
		
		result = execSQL(creSql) ;
		
		return  result ;
	}
	
	
	/**
	 * 生成 字段的  值表达式
	 * @param objItem Object 的实体类
	 * @param fItem  当前字段 注解
	 * @return
	 */
	private String  getValueItem(Object objItem,Field fItem){
		
		String result = "" ;
		
		try {
			
			// Lets private fields be read.
			fItem.setAccessible(true);
			Object tmpObj = fItem.get(objItem) ;
			
			// A null field is stored as an empty string, not as SQL NULL.
			if(tmpObj==null){
				result = "" ;
			} else if(tmpObj instanceof byte[]){
				byte[] bTmp = (byte[])tmpObj ;
				// Byte arrays go through TByteUtil.hex2String here and are read back with
				// hexStringToByte in selData.
				result = TByteUtil.hex2String(bTmp) ;
			}else{
				// Every other value is bound in its string form, so numbers arrive as text and
				// SQLite column affinity converts them.
				result = "" + tmpObj ;
			}
			
		} catch (IllegalArgumentException e) {
			TTools.javaErr (e);
		} catch (IllegalAccessException e) {
			TTools.javaErr (e);
		}

		// On a reflection failure the error is logged and the empty string is returned.
		return  result ;
	}
	
	
	/**
	 * 插入 记录
	 * @param objItem
	 * @return
	 */
	public boolean  insData(Object  objItem){

		boolean  result = false ;
		
		if(objItem==null){
			return result ;
		}
		
		Class<?> cls = objItem.getClass() ;
		
		String  keyItems = "" ;
		String  valItems = "" ;
		ArrayList<Object> args = new ArrayList<Object>() ;

		//按照 字段声明的 顺序 来获取字段
		Field[] curDecFields = TDeclaredFields.getDeclaredFieldsOrder(cls) ;

		//如果有注解，则需要遵守注解，忽略非数据库字段
		for(Field mm : curDecFields){
			
			TDBAnno anno = mm.getAnnotation(TDBAnno.class);

			//非 数据库字段,直接跳过
			if(anno!=null){
				// Key fields are left out unless isPKNeed2Ins is set, so SQLite can assign an
				// integer key itself.
				if(anno.isPK()  && !anno.isPKNeed2Ins()){
					continue ;
				}
				if(!anno.isDBField()){
					continue ;
				}
			}
			
			keyItems += "," + mm.getName() ;
			valItems += ", ?" ;
			// Values are collected in the same order as the column names and the "?" markers,
			// which positional binding relies on.
			args.add(getValueItem(objItem,mm)) ;
		}
		
		// Strips the leading commas: ",id,name" and ", ?, ?" become "id,name" and " ?, ?".
		keyItems = keyItems.substring(1)  ;
		valItems = valItems.substring(1)  ;
		
		String  insSql = "insert into " + getTableName(cls) + " ( " ;
		insSql += keyItems ;
		insSql += " ) values ( " ;
		insSql += valItems  ;
		insSql += " );" ;
		
		result = execSQL(insSql, args.toArray()) ;
		
		return  result ;
	}
	

	/**
	 * 清空指定 table
	 * @param cls
	 * @return
	 */
	public boolean delTable(Class<?> cls){
		
		boolean  result = false ;
		
		if(cls==null){
			return result ;
		}
		
		// "where 1 = 1" matches every row, so the table is emptied but keeps its definition.
		String  delsql =  "delete from " + getTableName(cls) + " where 1 = 1 " ;
		result = execSQL(delsql) ;

		return result ;
	}

	/**
	 *
	 * 单个 实体表删除，按主键字段匹配
	 * @param itemObj
	 * @return
	 */
	public boolean  delData(Object itemObj){

		boolean result = false ;

		if(itemObj==null){
			return  result ;
		}

		Class<?> cls = itemObj.getClass() ;
		
		Field[] fields = TDeclaredFields.getDeclaredFieldsOrder(cls) ;
		if(fields==null){
			return result ;
		}
		
		String  delSql =  "delete from " + getTableName(itemObj.getClass()) + " where 1 = 1 " ;
		ArrayList<Object> args = new ArrayList<Object>() ;
		
		for(Field mm : fields){
			
			TDBAnno anno = mm.getAnnotation(TDBAnno.class) ;
			// Each key field adds " and name = ?" after the always-true 1 = 1, so a composite key
			// must match in full.
			if(anno!=null && anno.isPK()){
				
				String item = getValueItem(itemObj,mm) ;
				
				delSql += " and " + mm.getName() + " = ?" ;
				args.add(item) ;
			}
			
		}
		
		//无主键字段时不能确定单个实体，不删除
		if(args.isEmpty()){
			return result ;
		}
		
		result = execSQL(delSql, args.toArray()) ;

		return  result ;
	}
	
	/**
	 *单个 实体表更新 ，多个关键字定义的，随便更新 
	 * @param itemObj
	 * @return
	 */
	public boolean  updData(Object itemObj){
		boolean  result = false ;
		
		if(itemObj==null){
			return result ;
		}
		
		Field[] fields = TDeclaredFields.getDeclaredFieldsOrder(itemObj.getClass()) ;
		if(fields==null){
			return result ;
		}
		
		String  updSql = "update " + getTableName(itemObj.getClass()) + " set " ;
		
		String  updItem = "" ;
		String  whereItem = "" ;
		ArrayList<Object> updArgs = new ArrayList<Object>() ;
		ArrayList<Object> whereArgs = new ArrayList<Object>() ;
		
		for(Field mm : fields){
			String  key = mm.getName() ; 
			
			TDBAnno anno = mm.getAnnotation(TDBAnno.class) ;
			if(anno!=null && !anno.isDBField() ){
				continue ;
			}
			
			// Key fields go to the WHERE clause, and every other database field goes to SET.
			if(anno  != null && anno.isPK()){
				String  item = getValueItem(itemObj,mm) ;
				whereItem += " and " + key + " = ?" ;
				whereArgs.add(item) ;
			}else{
				String  item = getValueItem(itemObj,mm) ;
				updItem += ", " + key + " = ?" ;
				updArgs.add(item) ;
			}
		}
		
		//无主键字段时不能确定单个实体，不更新
		if(whereArgs.isEmpty()){
			return result ;
		}
		//全为主键字段时，没有可更新的字段
		if(updArgs.isEmpty()){
			return true ;
		}
		
		//构造为 一句更新语句
		updItem = updItem.substring(1) ;
		updSql += updItem ;
		updSql += " where 1 = 1" + whereItem ;
		// WHERE values are appended after SET values because the "?" markers appear in that order;
		// for example, SET name=?, age=? WHERE id=? binds [name, age, id].
		updArgs.addAll(whereArgs) ;
		
		result = execSQL(updSql, updArgs.toArray()) ;
		
		return  result ;
	}

	
	/**
	 * 1.选择语句直接通过 sql 方式进行<br>
	 * 2.清空table table数据的方式采用其他接口<br>
	 * @param  sql  查询语句
	 * @param  cls T 对应的 实体类
	 * @return 数据集合
	 */
	public <T> ArrayList<T> selData(String  sql , Class<?> cls)  {
		
		//结果集
		ArrayList<T> resObjs = new ArrayList<T>() ;
		
		if(cls==null){
			return resObjs ;
		}
		
		//获取当前类的声明字段
		Field[]  myDecFields = TDeclaredFields.getDeclaredFieldsOrder(cls) ;
		if(myDecFields==null){
			return resObjs ;
		}


		Cursor  cursor = null;

		String tmpFieldName = null ;//用于 错误时，定位 错误字段
		try{
			// The query runs directly through rawQuery, with no bind arguments and without
			// execSQL's keyword screen.
			cursor = db.rawQuery(sql, null) ;
			
			while(cursor!=null && cursor.moveToNext() ){
				// cls needs an accessible no-argument constructor; the cast to T is unchecked, so
				// the caller's element type must match cls.
				T  tmpObj = (T) cls.newInstance() ;
				
				for(Field ff : myDecFields){
					tmpFieldName = ff.getName() ;
					TDBAnno anno = ff.getAnnotation(TDBAnno.class) ;
					
					//反射字段名称为 属性名称, 如果没有注解，默认为 数据库字段
					if(anno!=null && !anno.isDBField()){
						continue ;
					}


					//字段 setMethod
					String  setMethodName = "set"+ tmpFieldName.substring(0,1).toUpperCase() + tmpFieldName.substring(1);

					Class<?> tmpFiledType = ff.getType() ;
					// For a field "age" this looks up setAge, declared on cls itself and taking
					// exactly the field's type; if it is missing, the exception ends the whole
					// read.
					Method  tmpSetMethod  = tmpObj.getClass().getDeclaredMethod(setMethodName, tmpFiledType) ;
					tmpSetMethod.setAccessible(true);

					if(tmpFiledType.equals(byte.class) || tmpFiledType.equals(Byte.class)){
						Integer tmpVal = cursor.getInt(cursor.getColumnIndex(tmpFieldName));
						// The narrowing cast keeps the low 8 bits, so a stored 300 becomes 44.
						byte  bb = (byte) (int)tmpVal ;
						tmpSetMethod.invoke(tmpObj, bb) ;
					}
					else if(tmpFiledType.equals(short.class) || tmpFiledType.equals(Short.class)){
						Integer tmpVal = cursor.getInt(cursor.getColumnIndex(tmpFieldName));
						// Narrowing to short keeps the low 16 bits, so 70000 becomes 4464.
						short ss = (short)(int)tmpVal  ;
						tmpSetMethod.invoke(tmpObj, ss) ;
					}
					else if(tmpFiledType.equals(int.class) || tmpFiledType.equals(Integer.class)){
						Integer tmpVal = cursor.getInt(cursor.getColumnIndex(tmpFieldName));
						int ii = tmpVal ;
						tmpSetMethod.invoke(tmpObj, ii) ;
					}

					else if(tmpFiledType.equals(long.class) || tmpFiledType.equals(Long.class)){
						Long tmpVal = cursor.getLong(cursor.getColumnIndex(tmpFieldName));
						long ll = tmpVal ;
						tmpSetMethod.invoke(tmpObj, ll) ;
					}

					else if(tmpFiledType.equals(float.class) || tmpFiledType.equals(Float.class)){
						Float tmpVal = cursor.getFloat(cursor.getColumnIndex(tmpFieldName));
						float ff1 = tmpVal ;
						tmpSetMethod.invoke(tmpObj, ff1) ;
					}

					else if(tmpFiledType.equals(double.class) || tmpFiledType.equals(Double.class)){
						Double tmpVal = cursor.getDouble(cursor.getColumnIndex(tmpFieldName));
						double dd1 = tmpVal ;
						tmpSetMethod.invoke(tmpObj, dd1) ;
					}

					else if(isStringClass(tmpFiledType)){

						String tmpVal  = cursor.getString(cursor.getColumnIndex(tmpFieldName));
						// String fields receive the column value as is, including null.
						if(tmpFiledType.equals(String.class)){
							tmpSetMethod.invoke(tmpObj,tmpVal) ;
						}else if(tmpVal!=null && tmpVal.length()>0){
							//char 字段保存为单个字符的字符串
							tmpSetMethod.invoke(tmpObj,tmpVal.charAt(0)) ;
						}
					}else if(isArrayClass(tmpFiledType)){// only for byte[]

						String tmpVal = cursor.getString(cursor.getColumnIndex(tmpFieldName));
						// Only byte[] fields are filled; other array types keep their default
						// value.
						if(tmpFiledType.equals(byte[].class)){
							byte[] tmpTmpV = TByteUtil.hexStringToByte(tmpVal) ;
							tmpSetMethod.invoke(tmpObj, tmpTmpV) ;
						}
					}
				}//eof-fileds
				
				resObjs.add(tmpObj) ;
			}//eof-while

		}catch (Exception e){
			// Any exception stops reading at the current row, but objects already built from
			// earlier rows are still returned; tmpFieldName names the field that failed.
			TTools.javaErr("filed Name : " + tmpFieldName) ;
			TTools.javaErr(e);
		}finally {
			if(cursor != null){
				cursor.close();
			}
		}

		return resObjs ;
	}

	
	/**
	 * 按照 预设 cls 查询 ,sql from 后面的表达式在本函数中根据 当前对象进行了重新拼装
	 * @param cls
	 * @return
	 */
	public  <T>ArrayList<T> selData(Class<?> cls){
		String  tableName =   getTableName(cls);
		// Reads every row of the table for cls.
		String selsql =  "select * from " + tableName ;
		
		return selData(selsql,cls) ;
	}
	
	
	/**
	 * 调用方自己 拼接 sql 表达式,获取单个对象
	 * @param sql
	 * @param  cls 类结构
	 * @return 单个对象
	 */
	public Object  getSingle(String  sql,Class<?> cls){
		
		Object   myItem = null ;
		
		if(sql==null || sql.length()<= 0){
			return  myItem ;
		}
		
		// All matching rows are built and then only the first is kept; the result is null if there
		// are none.
		ArrayList<Object> items = selData(sql,cls) ;
		
		if(items!=null && items.size()>0){
			myItem = items.get(0) ;
		}
		return  myItem ;
	}
	
	/**
	 * 按主键字段查询单个对象
	 * @param objItem
	 * @return
	 */
	public Object  getSingle(Object objItem){
		
		Object result = null ;
		
		if(objItem==null){
			return  result ;
		}
		
		Field[] fields = TDeclaredFields.getDeclaredFieldsOrder(objItem.getClass()) ;
		if(fields==null){
			return result ;
		}
		
		String  sql = "select * from  " + getTableName(objItem.getClass()) + " where 1 = 1  " ;
		
		String  whereItem = "" ;
		for(Field mm : fields){
			String  key = mm.getName() ; 

			
			TDBAnno anno = mm.getAnnotation(TDBAnno.class) ;
			if(anno!=null && !anno.isDBField() ){
				continue ;
			}
			
			if(anno != null && anno.isPK()){

				//值放在单引号中，需转义单引号
				String  item = getValueItem(objItem,mm).replace("'", "''") ;
				// A key value O'Neil becomes " and name = 'O''Neil'". With no key fields the
				// clause stays "1 = 1", and the first row of the table is returned.
				whereItem += " and " + key + " = '" + item +"'" ;
			}
		
		}
		
		sql += whereItem ;
		
		result = getSingle(sql, objItem.getClass()) ;
		
		return  result ;
	}
	
	
	/**
	 * 更新或者插入，按主键判断记录是否存在
	 * @param objItem
	 * @return
	 */
	public  boolean  updOrIns(Object objItem){
		// Looks the record up by key, then updates it if found or inserts it otherwise; the lookup
		// and the write are separate statements, not one transaction.
		Object objSel = getSingle(objItem) ;
		
		boolean result = ( (objSel!=null) ? updData(objItem) : insData(objItem)) ;
		return result ;
	}
	
	/**
	 * 按主键判断，记录不存在时才插入，保证 只创建 一次
	 * @param objItem
	 * @return
	 */
	public boolean  insIfNotExist(Object objItem){
		boolean result = false ;
		
		Object objSel = getSingle(objItem) ;
		// When a row with the same key already exists, nothing is inserted and false is returned.
		if(objSel == null){
			result = insData(objItem) ;
		}
		
		return  result ;
	}

	/**获取表中最大 id
	 * @param cls
	 * @return
	 */
	public int getMaxId(Class<?> cls){
		int res = 0 ;
		if(cls==null){
			return  res ;
		}
		
		// Relies on a column named id; the aggregate returns a single row aliased mid.
		String  sql = "select max(id) mid from " + getTableName(cls) ;
		
		Cursor  cursor = db.rawQuery(sql, null) ;
		try {
			// The aggregate yields one row, so the loop reads its value once.
			while(cursor.moveToNext()){
				res = cursor.getInt(cursor.getColumnIndex("mid") ) ;
			}
		} catch (SQLiteException e) {
			TTools.javaErr(e);
		} catch(IllegalStateException e){
			TTools.javaErr(e);
		}finally{
			if(cursor!=null){
				cursor.close() ;
			}
		}
		
		return  res ; 
	}


	/**
	 * 供外部删除当前 sqlite 文件 使用
	 * @return
	 */
	public String getDBPath(){
		// Null when the object was built with the no-argument constructor.
		return def_db_path  ;
	}
}
