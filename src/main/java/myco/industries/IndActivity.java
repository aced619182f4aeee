/*
 * A fixed industrial page with two ways out. Tapping its enquiry text opens EnquiryActivity on top
 * of it. The action bar Up arrow, drawn with a custom back icon, finishes the page.
 */
package myco.industries;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class IndActivity extends AppCompatActivity {
    TextView enquiryTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ind);
        enquiryTv=(TextView)findViewById(R.id.enquiryTextView);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable backArrow = getResources().getDrawable(R.drawable.ic_back_arrow);
        getSupportActionBar().setHomeAsUpIndicator(backArrow);
        getSupportActionBar().setTitle("Industrial");
        enquiryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no flags, so each tap starts a new EnquiryActivity and this
                // page stays underneath it.
                Intent intent=new Intent(getApplicationContext(),EnquiryActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id= item.getItemId();
        // android.R.id.home is the Up arrow. Finishing returns to whatever screen started this
        // one, not to a fixed parent.
        if(id==android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
