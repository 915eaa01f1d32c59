package com.galnolix.cocoontemplate.async_parser;

import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galnolix.cocoontemplate.application.CocoonApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every constructor starts the task immediately on the application's thread pool, so an instance
 * runs as soon as it is created and cannot be executed again.
 */
public class CocoonAsyncParser<T> extends AsyncTask<Object, Void, Object> {
  /**
   * At most one listener is set per instance. Which one is non-null both selects the parse path in
   * doInBackground and the callback in onPostExecute.
   */
  private ResultListener resultListener;
  private ObjectResultListener objectResultListener;
  private ResultMutableLiveDataListener resultMutableLiveDataListener;
  private ObjectResultLiveDataListener objectResultLiveDataListener;
  private final Class<T> tClass;
  /**
   * extra string arguments (e.g. a "Where" condition) handed on to the model's parse methods
   */
  private String args[];


  /**
   * Constructor to be used when parsing any single object instance and also has a condition
   *
   * @param tClass         the model class we want to parse into.
   * @param model          this is an object of the model class
   * @param objectListener callback
   * @param condition      - the "Where part" (eg "id", "equals", "3") could look like * "ID == ?",* "3" or empty entirely (aka, no where condition). Only take strings. Both model column names & query portion.
   */
  public CocoonAsyncParser(Class<T> tClass, T model, ObjectResultListener<T> objectListener, String... condition) {
    this.tClass = tClass;
    this.objectResultListener = objectListener;
    this.args = condition;
    // The model is handed to the executor as the parse input; doInBackground passes it to a model
    // that implements ModelParser.
    executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), model);
  }

  /**
   * constructor to be used when you want CocoonAsyncParser to parse a JSONObject into
   * a list of objects.
   *
   * @param tClass         the model class we want to parse into.
   * @param jsonObject     this is the JSONObject containing the response
   * @param resultListener - for callback purposes
   */
  public CocoonAsyncParser(Class<T> tClass, JSONObject jsonObject, ResultListener<T> resultListener) {
    this.tClass = tClass;
    this.resultListener = resultListener;
    executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), jsonObject);
  }

  /**
   * constructor to be used when you want CocoonAsyncParser to parse a JSONString into
   * a list of objects.
   *
   * @param tClass         the model class we want to parse into.
   * @param json           this is the Json String containing the response
   * @param resultListener - for callback purposes
   */
  public CocoonAsyncParser(Class<T> tClass, String json, ResultListener<T> resultListener) {
    this.tClass = tClass;
    this.resultListener = resultListener;
    // If the string is not valid JSON, the task is never executed and the listener is never
    // called.
    try {
      executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), new JSONObject(json));
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  /**
   * constructor to be used when you want CocoonAsyncParser to parse a JSONArray into
   * a list of objects.
   *
   * @param cClass         of the model we want to parse into.
   * @param jsonArray      this is the JSONArray containing the response
   * @param resultListener for callback purposes
   */
  public CocoonAsyncParser(Class<T> cClass, JSONArray jsonArray, ResultListener<T> resultListener) {
    this.tClass = cClass;
    this.resultListener = resultListener;
    executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), jsonArray);
  }


  /**
   * Constructor to be used when you want CocoonAsyncParser to parse a JSONObject into
   * a list of objects  that require saving to all required models. and it has a condition.
   *
   * @param tClass         the model class we want to parse into.
   * @param jsonObject     this is the response in JSONObject
   * @param resultListener callback
   * @param condition      - the "Where part" (eg "id", "equals", "3") could look like * "ID == ?",* "3" or empty entirely (aka, no where condition). Only take strings. Both model column names &
   *                       query portion.
   */
  public CocoonAsyncParser(Class<T> tClass, JSONObject jsonObject, ResultListener<T> resultListener, String... condition) {
    this.tClass = tClass;
    this.resultListener = resultListener;
    this.args = condition;
    executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), jsonObject);
  }

  /**
   * Constructor to be used when you want CocoonAsyncParser to parse any JSONArray
   * into a list of objects that require saving to all required models. and has a condition.
   *
   * @param tClass         the model class we want to parse into.
   * @param response       this is the JSONArray containing the response
   * @param resultListener callback
   * @param condition      - the "Where part" (eg "id", "equals", "3") could look like * "ID == ?",* "3" or empty entirely (aka, no where condition). Only take strings. Both model column names &
   *                       query portion.
   */
  public CocoonAsyncParser(Class<T> tClass, JSONArray response, ResultListener<T> resultListener, String... condition) {
    this.tClass = tClass;
    this.resultListener = resultListener;
    this.args = condition;
    executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), response);
  }


  /**
   * Constructor to be used when parsing any single object instance and also has no condition
   *
   * @param tClass         the model class we want to parseAndSave into.
   * @param jsonArray      this is the JSONArray we want to parse from
   * @param objectListener callback
   */
  public CocoonAsyncParser(Class<T> tClass, JSONArray jsonArray, ObjectResultListener<T> objectListener) {
    this.tClass = tClass;
    this.objectResultListener = objectListener;
    executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), jsonArray);
  }

  /**
   * Constructor to be used when parsing any single object instance and also has a condition
   *
   * @param tClass         the model class we want to parseAndSave into.
   * @param jsonObject     this is the JSONObject we want to parse from
   * @param objectListener callback
   * @param condition      - the "Where part" passed on to the parser
   */
  public CocoonAsyncParser(Class<T> tClass, JSONObject jsonObject, ObjectResultListener<T> objectListener, String... condition) {
    this.tClass = tClass;
    this.objectResultListener = objectListener;
    this.args = condition;
    executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), jsonObject);
  }


  /**
   * Constructor to be used when parsing any single object instance and also has a condition
   *
   * @param tclass         the model class we want to parseAndSave into.
   * @param jsonArray      this is the JSONArray we want to parse from
   * @param objectListener callback
   * @param condition      - the "Where part" (eg "id", "equals", "3") could look like * "ID == ?",* "3" or empty entirely (aka, no where condition). Only take strings. Both model column names &
   *                       query portion.
   */
  public CocoonAsyncParser(Class<T> tclass, JSONArray jsonArray, ObjectResultListener<T> objectListener, String... condition) {
    this.tClass = tclass;
    this.objectResultListener = objectListener;
    this.args = condition;
    executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), jsonArray);
  }


  /**
   * Constructor to be used when you want CocoonAsyncParser to parseAndSave a JSONArray into
   * a single object wrapped in LiveData. and has  a condition.
   *
   * @param tClass               model we want to parseAndSave into.
   * @param jsonArray            this is the JSONArray containing the response
   * @param objectListener       callback
   * @param queryConditionLiveData - this is the "Where part" (eg "id = 3") could look like "ID == 3"
   */
  public CocoonAsyncParser(Class<T> tClass, JSONArray jsonArray, ObjectResultLiveDataListener<T> objectListener, String... queryConditionLiveData) {
    this.tClass = tClass;
    this.objectResultLiveDataListener = objectListener;
    this.args = queryConditionLiveData;
    executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), jsonArray);
  }


  /**
   * Constructor to be used when you want CocoonAsyncParser to parseAndSave a JSONArray into
   * a list of objects that require saving to all required models. and has  a condition.
   *
   * @param tClass               model we want to parseAndSave into.
   * @param jsonArray            this is the JSONArray containing the response
   * @param resultMutableLiveDataListener       callback
   * @param queryConditionLiveData - this is the "Where part" (eg "id = 3") could look like "ID == 3"
   */
  public CocoonAsyncParser(Class<T> tClass, JSONArray jsonArray, ResultMutableLiveDataListener<T> resultMutableLiveDataListener, String... queryConditionLiveData) {
    this.tClass = tClass;
    this.resultMutableLiveDataListener = resultMutableLiveDataListener;
    this.args = queryConditionLiveData;
    executeOnExecutor(CocoonApplication.getInstance().getThreadPoolExecutor(), jsonArray);
  }

  @Override
  protected Object doInBackground(Object... objects) {
    try {
      // tClass needs an accessible no-argument constructor. Otherwise one of the caught exceptions
      // occurs, no listener is called, and null is returned.
      T model = tClass.newInstance();
      // A branch is taken only when the model implements the matching interface and the other
      // three listeners are null. A model implementing several interfaces is therefore routed by
      // which listener was supplied.
      if ((model instanceof ListParser) && (objectResultListener == null) && (resultMutableLiveDataListener == null) && (objectResultLiveDataListener == null)) {
        return parseAndSave(objects[0]);
      } else if ((model instanceof ObjectParser || model instanceof ModelParser) && (resultMutableLiveDataListener == null) && (objectResultLiveDataListener == null) && (resultListener == null)) {
        return parseAndSaveObject(objects[0]);
      } else if ((model instanceof ListParserMutableLiveData) && (objectResultListener == null) && (resultListener == null) && (objectResultLiveDataListener == null)) {
        return parseAndSaveMutableLiveData(objects[0]);
      } else if ((model instanceof ObjectParserLiveData) && (objectResultListener == null) && (resultListener == null) && (resultMutableLiveDataListener == null)) {
        return parseAndSaveObjectLiveData(objects[0]);
      } else {
        // Reached when the model does not implement the interface matching the supplied listener;
        // the result is null.
        Log.d("-->>>>CocoonAsyncParser", "******Make sure your model implements ListParser or Object parser******");
      }
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    // A null result still reaches onPostExecute, so the listener is called with null.
    return null;
  }

  private List<T> parseAndSave(Object jsonArrayOrJSonObject) {
    T model = null;
    try {
      // A second instance is created here, separate from the one used for the type check.
      model = tClass.newInstance();
      if (jsonArrayOrJSonObject instanceof JSONObject) {
        return ((ListParser) model).parseAndSave((JSONObject) jsonArrayOrJSonObject, args);
      } else if (jsonArrayOrJSonObject instanceof JSONArray) {
        return ((ListParser) model).parseAndSave((JSONArray) jsonArrayOrJSonObject, args);
      } else {
        return null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private MutableLiveData<List<T>> parseAndSaveMutableLiveData(Object jsonArrayOrJSonObject) {
    T model = null;
    try {
      model = tClass.newInstance();
      //----For LiveData----
      if (jsonArrayOrJSonObject instanceof JSONObject) {
        return ((ListParserMutableLiveData) model).parseAndSaveLiveData((JSONObject) jsonArrayOrJSonObject, args);
      } else if (jsonArrayOrJSonObject instanceof JSONArray) {
        return ((ListParserMutableLiveData) model).parseAndSaveLiveData((JSONArray) jsonArrayOrJSonObject, args);
      } else {
        return null;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private T parseAndSaveObject(Object jsonArrayOrJSONObject) {
    T model = null;
    try {
      model = tClass.newInstance();
      if (jsonArrayOrJSONObject instanceof JSONObject) {
        // The cast is unchecked; ObjectParser is used raw here, so a mismatched return type
        // surfaces only when the listener uses the result.
        return (T) ((ObjectParser) model).parseAndSave((JSONObject) jsonArrayOrJSONObject, args);
      } else if (jsonArrayOrJSONObject instanceof JSONArray) {
        return (T) ((ObjectParser) model).parseAndSave((JSONArray) jsonArrayOrJSONObject, args);
      } else if ((model instanceof ModelParser) && tClass.isInstance(jsonArrayOrJSONObject)) {
        return (T) ((ModelParser) model).parseAndSave(jsonArrayOrJSONObject, args);
      } else {
        return null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private LiveData<T> parseAndSaveObjectLiveData(Object jsonArrayOrJSONObject) {
    T model = null;
    try {
      model = tClass.newInstance();
      if (jsonArrayOrJSONObject instanceof JSONObject) {
        return ((ObjectParserLiveData) model).parseAndSaveLiveData((JSONObject) jsonArrayOrJSONObject, args);
      } else if (jsonArrayOrJSONObject instanceof JSONArray) {
        return ((ObjectParserLiveData) model).parseAndSaveLiveData((JSONArray) jsonArrayOrJSONObject, args);
      } else {
        return null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }


  /**
   * Runs on the main thread. Only the first non-null listener, in this order, is notified, which
   * matches the single listener each constructor sets.
   */
  @Override
  protected void onPostExecute(Object result) {
    if (resultListener != null) {
      // The ternary is redundant for a null result, since a cast of null is still null. The cast
      // is unchecked, so a wrong result type fails inside the listener.
      resultListener.onParse((result != null) ? (List<T>) result : null);
    } else if (objectResultListener != null) {
      objectResultListener.onParse((result != null) ? (T) result : null);
    } else if (resultMutableLiveDataListener != null) {
      resultMutableLiveDataListener.onParse((result != null) ? (MutableLiveData<List<T>>) result : null);
    } else if (objectResultLiveDataListener != null) {
      objectResultLiveDataListener.onParse((result != null) ? (LiveData<T>) result : null);
    }

  }

  public interface ResultListener<T> {
    void onParse(List<T> result);
  }

  public interface ObjectResultListener<T> {
    void onParse(T result);
  }


  public interface ResultMutableLiveDataListener<T> {
    void onParse(MutableLiveData<List<T>> result);
  }

  public interface ObjectResultLiveDataListener<T> {
    void onParse(LiveData<T> result);
  }

  //Interface for all models that want to save after parsing to DB to implement
  public interface ModelParser<T> {
    T parseAndSave(T model, String[] args);
  }


  /**
   * please note that each model calling method must figure out any additional parsing methods
   * so if your model does not need to parseData to another model under this model, then you don't need
   * to add any methods for that parsing.
   */
  public interface ListParser<T> {
    List<T> parseAndSave(JSONArray jsonArray, String[] args);//parse and save to one or many models

    List<T> parseAndSave(JSONObject json, String[] args);//parse and save to one or many models
  }


  /**
   * this interface handles single item instance
   */
  public interface ObjectParser<T> {
    T parseAndSave(JSONArray jsonArray, String[] args);

    T parseAndSave(JSONObject json, String[] args);
  }

  /**
   * this interface handles single item instance live data
   */
  public interface ObjectParserLiveData<T> {
    LiveData<T> parseAndSaveLiveData(JSONArray jsonArray, String[] args);

    LiveData<T> parseAndSaveLiveData(JSONObject json, String[] args);
  }

  /**
   * this interface handles a list of items as mutable live data
   */
  public interface ListParserMutableLiveData<T> {
    MutableLiveData<List<T>> parseAndSaveLiveData(JSONArray jsonArray, String[] args);

    MutableLiveData<List<T>> parseAndSaveLiveData(JSONObject json, String[] args);
  }
}
