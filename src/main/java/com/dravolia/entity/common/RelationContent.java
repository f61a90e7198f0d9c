/*
 * Related-content entry attached to an upload, naming the author, content id, title and,
 * optionally, the content type.
 */
package com.dravolia.entity.common;

/**
 * 类说明：上传内容时用到的关联内容
 */


public class RelationContent {
     /*
       "contents": [//关联商品列表
	{
         "author_id": "1337834140517635",
          "content_id": "13578341",
         "content_title": "这是关联商品的标题"
	},
	]
	*/
     public  String  author_id;
     public  String  content_id;
     public  String  content_title;
     public  String  content_type;


     /**
      * Leaves content_type null; use the four-argument form when the type is known.
      */
     public RelationContent(String author_id, String content_id, String content_title) {
          this.author_id = author_id;
          this.content_id = content_id;
          this.content_title = content_title;
     }

     /**
      * Sets all four fields and stores the arguments as given, without checks.
      */
     public RelationContent(String author_id, String content_id, String content_title, String content_type) {
          this.author_id = author_id;
          this.content_id = content_id;
          this.content_title = content_title;
          this.content_type = content_type;
     }
}
