/*
 * Loads member results from a web service, shows them through AchieveAdapter, and lets the user
 * search by name or school and open a member's profile. onCreate starts a GetData task for the
 * full list when a connection is reported, and the search button starts another for the search
 * endpoint; the shared mArrayList is cleared first each time. GetData posts form parameters on a
 * background thread and returns the trimmed reply text. onPostExecute then hands that text to
 * showResult on the UI thread, which parses the JSON and appends one Achieve_Data per element to
 * the list the adapter reads. Search_status and search_code decide which parameters GetData sends.
 */
package com.torletor.quiz6_2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Achieve_ViewActivity extends Activity {

	private static String TAG = "phptest";
	/**
	 * Public and static, so it keeps the member id of the last clicked row after this activity
	 * ends; the same value also goes to CheckProfile as the "profileid" extra.
	 */
	public static String selecteduserid = "";
	private TextView scoreTitle;
	private TextView scoreValue;
	private RadioButton radioSearchButton1;
	private RadioButton radioSearchButton2;
	private RadioGroup radioSearchGroup;
	/**
	 * Read by GetData to decide whether params holds one body string or a name plus a search code;
	 * once the search button sets it, later tasks are all read as searches.
	 */
	private Boolean Search_status = false;
	private static String IP_ADDRESS = "quiz.example/social_02";
	
	ConnectionDetector connection;
	String postParameters="";
	/**
	 * Empty until a radio button is checked; the listener then sets "1" for name and "2" for
	 * school, and a search sends whichever value is current.
	 */
	String search_code = "";
    private EditText search_word;

	private AchieveAdapter mAdapter;
	private ListView listView;
	private ArrayList<Achieve_Data> mArrayList;
	private String mJsonString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_view);
		
		connection = new ConnectionDetector(this);
		
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.titleBar);
		TextView title = (TextView) titleBar.findViewById(R.id.title);
		title.setText("상호 결과 비교");

		scoreTitle = (TextView) titleBar.findViewById(R.id.scoreTitle);
		scoreTitle.setText("");
		scoreValue = (TextView) titleBar.findViewById(R.id.scoreValue);
		scoreValue.setText("");

	    search_word = (EditText) findViewById(R.id.search_word);
	    radioSearchGroup  = (RadioGroup) findViewById(R.id.radioSearch);
	    radioSearchGroup.setOnCheckedChangeListener(radioGroupButtonChangeListener);
	    radioSearchButton1 = (RadioButton) findViewById(R.id.radioName);
	    radioSearchButton2  = (RadioButton) findViewById(R.id.radioSchool);

		listView = (ListView) findViewById(R.id.listView_main_list);
		listView.setCacheColorHint(Color.TRANSPARENT);
		mArrayList = new ArrayList<Achieve_Data>(); //데이터를 받을 리스트 어레이를 먼저 만들기
		// The adapter gets this exact list, so showResult only has to add to mArrayList and notify
		// for rows to appear.
		mAdapter = new AchieveAdapter(this, mArrayList); // 어레이를 들고 가서 Getdata 에서 값을 받아서 draw 해주기 
		listView.setAdapter(mAdapter);
		
		this.registerForContextMenu(listView); //context 쓸 때 필요
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() { //선택한 사용자 프로필 보기

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selecteduserid = mArrayList.get(position).getMember_id();
				Intent i = new Intent(Achieve_ViewActivity.this, CheckProfile.class);
				i.putExtra("profileid", selecteduserid);
				startActivity(i);
			}
		});
		
		 if (connection.isConnectingToInternet())	{
			    // showResult only appends, so clearing here keeps rows from an earlier load out of
			    // the new result.
			    mArrayList.clear();
				mAdapter.notifyDataSetChanged();
				GetData task = new GetData();
				// The second argument is the request body; for the full list it is empty, so the
				// POST carries no parameters.
				task.execute("https://"+ IP_ADDRESS + "/getjson.php", "");
 	        }else{
 		        Toast.makeText(Achieve_ViewActivity.this, "인터넷을 연결하여 주세요.", Toast.LENGTH_LONG).show();
 	        }
		 
		
		
		 Button button_all = (Button) findViewById(R.id.button_main_all);
		 button_all.setOnClickListener(new View.OnClickListener() {
			 
			 public void onClick(View v) {
				 
				 // Set before the length check, so even a press rejected for an empty box switches
				 // later tasks to the search parameter layout.
				 Search_status = true;
				 if (search_word.length() < 1)	{
					 Toast.makeText(Achieve_ViewActivity.this, "검색어를 1글자 이상 입력하세요.", Toast.LENGTH_LONG).show();						 
					}else{
						if (connection.isConnectingToInternet())	{
						    mArrayList.clear();
							mAdapter.notifyDataSetChanged();
							String student_name = search_word.getText().toString();

							GetData task = new GetData();
							// Three params: the URL, the search text and the current search_code;
							// doInBackground reads params[2] only when Search_status is true.
							task.execute("https://"+ IP_ADDRESS + "/getjson_search.php", student_name, search_code);
			 	        }else{
			 		        Toast.makeText(Achieve_ViewActivity.this, "인터넷을 연결하여 주세요.", Toast.LENGTH_LONG).show();
			 	        }
					}
			 
			 }
		 });
		 
		ImageButton imageButton = (ImageButton) titleBar
				.findViewById(R.id.back);
		imageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();//끝내기
			}
		});
	}
	
	
	
	RadioGroup.OnCheckedChangeListener radioGroupButtonChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup radioSearchGroup, int checkedId) {
			if (checkedId == R.id.radioName) {
				search_code = "1";
			} else if (checkedId == R.id.radioSchool) {
				search_code = "2";
			}
		}
	};
	
	private class GetData extends AsyncTask<String, Void, String>{
		//AsysnTask 형식은 <allParameter Type, Progress Type, Result Type> 순서로 Type를 지정합니다.
		
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The last two arguments make the dialog indeterminate and cancelable; onPostExecute
			// dismisses it whether or not the request worked.
			progressDialog = ProgressDialog.show(Achieve_ViewActivity.this, "잠시만 기다려 주세요.", null, true, true);
		}

		@Override
		protected void onPostExecute(String result) { //html 소스 부분을 result 값으로 뱉어주는 부분
			super.onPostExecute(result);
			progressDialog.dismiss();
			Log.d(TAG, "response - " + result);
				// doInBackground returns null when any exception occurs, such as a timeout or a
				// malformed URL.
				if (result == null){
					Toast.makeText(Achieve_ViewActivity.this, "데이터 로딩을 실패하였습니다.", Toast.LENGTH_SHORT).show(); //결과가 빈칸

				}else{
	
					mJsonString = result; //mJsonString = getjson.php 에서 가져와서 String형으로 변한 애
					showResult();
				}
		}
		@Override
		protected String doInBackground(String... params) {

			String serverURL = params[0]; //서버 주소
			
			if (Search_status){
				String student_name = params[1];
				String search_code = params[2];
				// Builds a URL-encoded form body; for example, name "a b" with code "2" becomes
				// name=a%20b&search_code=2.
				postParameters = "name=" + Uri.encode(student_name) + "&search_code=" + Uri.encode(search_code);
			}else{
				postParameters = params[1];
			}

            HttpURLConnection httpURLConnection = null;
			try {
				URL url = new URL(serverURL);
				httpURLConnection = (HttpURLConnection) url.openConnection();
	        	httpURLConnection.setReadTimeout(5000);   //최대 대기 시간
	            // Both limits are 5000 ms, so a server that does not connect or answer within five
	            // seconds raises an exception, which the catch turns into a null result.
	            httpURLConnection.setConnectTimeout(5000); //최대 시간 지나면 자동으로 끊어버림
				httpURLConnection.setRequestMethod("POST"); //POST 방식으로 접속
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setDoInput(true);
				httpURLConnection.connect(); //접속 연결
 
				OutputStream outputStream = httpURLConnection.getOutputStream();
				outputStream.write(postParameters.getBytes("UTF-8")); //파라미터 전달
				outputStream.flush();
				outputStream.close();

				int responseStatusCode = httpURLConnection.getResponseCode();
				Log.d(TAG, "response code - " + responseStatusCode);
				
				InputStream inputStream;
				// Any status other than 200 reads the error body instead, and that text is still
				// returned and passed to showResult as data.
				if(responseStatusCode == HttpURLConnection.HTTP_OK) { //연결 상태 정상
					inputStream = httpURLConnection.getInputStream();
				}
				else{
					inputStream = httpURLConnection.getErrorStream(); //연결 안됐을때 Error
				}

				InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

				StringBuilder sb = new StringBuilder();
				String line = null; //라인 값 읽어 오는부분

				// readLine drops line breaks, so a multi-line reply is joined into one line before
				// trim strips the surrounding whitespace.
				while((line = bufferedReader.readLine()) != null){ //한줄씩 읽어온다.
					sb.append(line); //그 값을 sb.append 붙인다. 
				}


				bufferedReader.close();
				return sb.toString().trim();


			} catch (Exception e) { //에러 부분

				Log.d(TAG, "GetData : Error ", e);
				return null;
			}

		}
	}
	
	/**
	 * Parses mJsonString as an object whose "webnautes" key holds an array. It reads seven string
	 * keys from each element into an Achieve_Data and appends it to mArrayList in array order.
	 */
	private void showResult(){
		String TAG_JSON="webnautes";
        String TAG_ID = "id";
        String TAG_APPNAME ="app_name";
        String TAG_NAME ="name";
        String TAG_CLASS ="grade";
        String TAG_SCHOOL ="school";
        String TAG_TOTAL_POINT ="total_point";
        String TAG_TOTAL_SUCCESS ="success";

		try {
			JSONObject jsonObject = new JSONObject(mJsonString); //mJsonString = getData
			JSONArray jsonArray = jsonObject.getJSONArray(TAG_JSON);
			for(int i=0;i<jsonArray.length();i++){ //jsonArray를 통해서 배열에 순서대로 들어간다

				JSONObject item= jsonArray.getJSONObject(i);

				// getString throws JSONException when a key is missing, which jumps to the catch;
				// elements added before that one stay in the list.
				String id = item.getString(TAG_ID);
				String app_name = item.getString(TAG_APPNAME);
				String name = item.getString(TAG_NAME);
				String grade = item.getString(TAG_CLASS); //grade - 학년
				String school = item.getString(TAG_SCHOOL); //school - OO초등학교
				String total_point = item.getString(TAG_TOTAL_POINT);
				String success = item.getString(TAG_TOTAL_SUCCESS);
				
				Achieve_Data personalData = new Achieve_Data();
				
				personalData.setMember_id(id);
				personalData.setMember_appname(app_name);
				personalData.setMember_name(name);
				personalData.setMember_class(grade);
				personalData.setMember_school(school);
				personalData.setMember_total_point(total_point);
				personalData.setMember_success(success);
				
				mArrayList.add(personalData);
				mAdapter.notifyDataSetChanged();
 			}

		} catch (JSONException e) {
			Log.d(TAG, "showResult : 예외 처리 되었습니다.", e);
			Toast.makeText(Achieve_ViewActivity.this, "데이터 로딩을 실패하였습니다.", Toast.LENGTH_SHORT).show();
		}
		
	}

}
