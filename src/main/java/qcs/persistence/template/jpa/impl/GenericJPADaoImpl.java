package qcs.persistence.template.jpa.impl;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.NoResultException;
import javax.persistence.Persistence;
import javax.persistence.Query;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

import qcs.annotations.desenv.Alteracao;
import qcs.annotations.desenv.Criacao;
import qcs.annotations.desenv.Framework;
import qcs.annotations.desenv.Framework.FrameworkORM;
import qcs.annotations.desenv.Framework.TipoFramework;
import qcs.annotations.desenv.InformacoesDesenvolvimento;
import qcs.annotations.desenv.InformacoesDesenvolvimento.Autores;
import qcs.annotations.desenv.Projeto.NomeProjeto;
import qcs.persistence.template.jpa.GenericJPADao;

@Criacao(objetivo = "Criar uma classe genérica para os DAOs das entidades no JPA",
         info = @InformacoesDesenvolvimento(autor = Autores.HELIO_CARVALHO,
                                            data = "14/01/2010",
                                            projeto = NomeProjeto.QcsFWBase_Desenvolvimento))
@Alteracao(descricao = "Inclusão de anotações e comentários",
           info = @InformacoesDesenvolvimento(autor = Autores.HELIO_CARVALHO,
                                              data = "15/01/2010",
                                              projeto = NomeProjeto.QcsFWBase_Atendesolicitação))
@Framework(orm = FrameworkORM.JPA,
           tipo = TipoFramework.PERSISTENCIA)
public abstract class GenericJPADaoImpl<T, ID extends Serializable> implements
		   GenericJPADao<T, ID> {
	
  /**
   * Classe da entidade
   */
  public Class<T> classeEntidade;
  
  public Logger logger = Logger.getLogger(GenericJPADaoImpl.class);

	   protected boolean continuousTransaction = false;
	   protected EntityManagerFactory emf;
	   protected EntityManager em;
	   protected EntityTransaction tx;
	   
	   protected String persistenceUnit;

	   private static final Map<String, EntityManagerFactory> fabricas = new HashMap<String, EntityManagerFactory>(); // fábricas por persistence unit
	   
	   @SuppressWarnings("unchecked")
	   public GenericJPADaoImpl(String pu)
	   {
          try
		  {
	         if (!Logger.getRootLogger().getAllAppenders().hasMoreElements())
	         	BasicConfigurator.configure();
		     this.persistenceUnit = pu;
		     logger.info("Criando instância de GenericJPADaoImpl");
			 // The entity class is read from the generic superclass, so a concrete subclass must
			 // directly extend this class with a real type, e.g. extends
			 // GenericJPADaoImpl<Cliente, Long>. Otherwise the cast fails, the error is only
			 // logged and classeEntidade stays null.
			 this.classeEntidade = (Class <T>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			 logger.info("Construindo EntityManagerFactory JPA persistence-unit: " + persistenceUnit);
		     // The factory is built eagerly here, so a bad persistence unit shows up only as a
		     // logged error and a null emf.
		     emf = getEntityManagerFactory();
		  }
		  catch(Exception e)
		  {
			 logger.error("Construtor", e);
		  }
      }
	   
       
	   
	   
	   /**
	    * Construtor 
	    * @param em
	    */
	   @SuppressWarnings("unchecked")
	   public GenericJPADaoImpl(EntityManager em, EntityTransaction transaction)
	   {
		  if (!Logger.getRootLogger().getAllAppenders().hasMoreElements())
		  	BasicConfigurator.configure();
		  try
		  {			 			 
			 this.classeEntidade = (Class <T>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			 this.em = em;
			 logger.info("Criaada instância de DaoFactory, classe " + classeEntidade + ", entityManager: " + this.em);
		     this.tx = transaction;
		     // The caller owns the transaction when it is already active here. Every method then
		     // skips begin/commit and never closes the EntityManager. The flag is read only once,
		     // at construction.
		     this.continuousTransaction = tx.isActive();
			 logger.info("Continuando transação: " + continuousTransaction + ", transação: " + tx);
		  }
		  catch(Exception e)
		  {
			 logger.error("Construtor", e);
		  }
	   }


	   /**
	    * Construtor 
	    * @param em
	    */
	   @SuppressWarnings("unchecked")
	   public GenericJPADaoImpl(EntityManager em)
	   {
		  try
		  {			 
			 if (!Logger.getRootLogger().getAllAppenders().hasMoreElements())
			 	BasicConfigurator.configure();
			 logger.info("Criando instância de GenericJPADaoImpl");
			 this.classeEntidade = (Class <T>)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			 this.em = em;
		  }
		  catch(Exception e)
		  {
			 logger.error("Construtor", e);
	      }
	   }

	   /**
	    * Obtem EntityManagerFactory existente ou cria uma nova EntityManagerFactory do JPA
	    * @return EntityManagerFactory
	    */
	   public EntityManagerFactory getEntityManagerFactory()
	   {
		 // Os DAOs de uma mesma persistenceUnit compartilham a fábrica.
		 // A closed factory is replaced, so a DAO outlives a factory shutdown by building a new
		 // one from persistenceUnit.
		 if (emf == null || emf.isOpen() == false)
		 {
			 synchronized (fabricas)
			 {
				 emf = fabricas.get(persistenceUnit);
				 if (emf == null || emf.isOpen() == false)
				 {
					 emf = Persistence.createEntityManagerFactory(persistenceUnit);
					 fabricas.put(persistenceUnit, emf);
					 logger.info("EntityManagerFactory do JPA criada " + emf);
				 }
			 }
		 }
		  
		 return emf;
	   }

	   /**
	    * Obtem EntityManager existente ou cria uma nova EntityManager do JPA
	    * @return
	    */
	   protected EntityManager getEntityManager()
	   {		  
		 logger.info("Criando EntityManager apartir de " + emf);
	      // Most methods close em when they own no open transaction and the DAO has its own factory.
	      // The next call therefore gets a fresh EntityManager, and entities returned earlier are
	      // detached. An EntityManager handed in by the caller is left open for the caller.
	      if (em == null || em.isOpen() == false)
	      {
	         em = getEntityManagerFactory().createEntityManager();
	      }
	      return em;
	   }

	   /**
	    * Persiste uma entidade.
	    * @param obj entidade a ser incluida
	    * @return obj entidade incluida
	    */
	   public T create(final T obj)
	   {
	       try {               
	           em = getEntityManager();
	           if (continuousTransaction)
	           {
	               em.persist(obj);
	               // Flushing sends the INSERT now, so constraint errors land in the catch below
	               // and not at a later commit.
	               em.flush();
	           }
	           else
	           {
	               tx = em.getTransaction();
	               tx.begin();
	               em.persist(obj);
	               em.flush();
	               tx.commit();
	           }
	           } 
	           catch (Exception e)
	           {
        			 if (tx != null && tx.isActive()) {
	                    tx.rollback();
	                    logger.error("Efetuado rollback de create objeto "+ obj, e);
	                }
	                else {
	                	logger.error("Erro de create objeto "+ obj, e);
	                }
	                // A failed create yields null, not the passed object.
	                return null;
	            }
	          finally
	          {
	              // The EntityManager is closed only when this DAO built it from its own factory and
	              // owns no running transaction. In continuous mode, with a transaction still active,
	              // or when the caller handed it in, it stays open for the caller.
	              if (continuousTransaction || (tx != null && tx.isActive()) || em == null || emf == null)
	              {
	              }
	              else
	              {
	                 em.close();
	                 logger.info("Finalizada EntityManager "+ em);
	              }
	           }
	            return obj;
	    }

	   
		/**
		 * Lista todas entidades
		 */
		@SuppressWarnings("unchecked")
		public List<T> listAll() {	
			Query q =null;
			try {
				em = getEntityManager(); 
				// The JPQL entity name is the simple class name, so the entity name must match it.
				q = em.createQuery("select object(o) from " + getClasseEntidade().getSimpleName()
						+ " as o");
				return q.getResultList();
			} catch (NoResultException e) {
			} catch (Exception e) {
				// tx is either the caller's transaction or the last one this DAO began, so a
				// failing read can roll back work done by earlier calls.
				if (tx != null && tx.isActive()) {
					tx.rollback();
					logger.error("Efetuado rollback de listar todos "+ classeEntidade, e);
				} else {
					logger.error("Erro de listar todos "+ classeEntidade, e);
				}
				return null;
			}finally{
		        if (continuousTransaction || (tx != null && tx.isActive()) || em == null || emf == null){
					}
		        else
		        {
	                em.close();
		        	logger.info("Finalizada EntityManager "+ em);
		        }
            }
			// Reached only after a NoResultException, which also yields null.
			return null;
		}
	   
	   /**
	    * Faz o merge do objeto
	    * @param obj
	    * @return obj Objeto Atualizado
	    */
	   public T merge(T obj)
	   {
			 try {	 
				  em = getEntityManager() ;
			      if (continuousTransaction)
			      {
			          // Callers must use the returned instance. merge returns a managed copy and
			          // leaves the argument unmanaged.
			          obj = getEntityManager().merge(obj);
			      }
			      else
			      {
			          tx = em.getTransaction();
			          tx.begin();
			          obj = getEntityManager().merge(obj);
			          tx.commit();
			      }
	          
			  } 
	          catch (Exception e) {
	                if (tx != null && tx.isActive()) {
	                    tx.rollback();
	                    logger.error("Efetuado rollback de Merge objeto "+ obj, e);
	                }
	                else {
	                    logger.error("Erro de merge objeto "+ obj, e);
	                }
	                return null;
	                }
	           finally {
		              if (continuousTransaction || (tx != null && tx.isActive()) || em == null || emf == null){
		                }
		              else
		              {
		                em.close();
		                  logger.info("Finalizada EntityManager "+ em);
		              }
		           }
          return obj;
	   }
	   /**
	    * Deleta uma entidade
	    * @param obj
	    * @return
	    */
	   public T remove(T obj)
	   {
	          try {
	              em = getEntityManager();
	              if (continuousTransaction)
	              {
	               // remove only accepts a managed instance, so a detached argument is merged
	               // first.
	               obj = em.merge(obj);               
	              getEntityManager().remove(obj);
	              }
	              else
	              {
	               tx = em.getTransaction();
	               tx.begin();
	               obj = em.merge(obj);
	               getEntityManager().remove(obj);
	               tx.commit();
	              }
	              
	          } 
	          catch (Exception e) {
	                if (tx != null && tx.isActive()) {
	                    tx.rollback();
	                    logger.error("Efetuado rollback de remover "+ obj, e);
	                }
	                else {
	                    logger.error("Erro de remover "+ obj, e);
	                }
	                return null;
	                }
	           finally {
		              if (continuousTransaction || (tx != null && tx.isActive()) || em == null || emf == null){
		                }
		              else
		              {
		                em.close();
		                  logger.info("Finalizada EntityManager "+ em);
		              }
		           }
	          return obj;
	   }
	   /**
	    * Faz uma busca utilizando uma query
	    * @param queryName Nome da Query
	    * @param queryParameters Map<String, Object> com os parâmetros da query
	    * @return entidade encontrada
	    */
	   @SuppressWarnings("unchecked")
	   public T findUniqueByNamedQuery(String queryName,
	         Map<String, Object> queryParameters)
	   {
			 try {
				  em = getEntityManager();
				  
				  Query query = em.createNamedQuery(queryName);
				  // A null map runs the query with no parameters. Each key must match a named
				  // parameter of the query.
				  if (queryParameters != null)
				  {
			      for (String nomeParametro : queryParameters.keySet())
			      {
			          query.setParameter(nomeParametro, queryParameters.get(nomeParametro));
			      }
				  }
			      // No row raises NoResultException and returns null. More than one row goes to
			      // the generic catch and also returns null.
			      return (T)query.getSingleResult();
			      } catch (NoResultException e) {
					} catch (Exception e) {
					if (tx != null && tx.isActive()) {
					tx.rollback();
					logger.error("Efetuado rollback de buscar "+ classeEntidade + ", query " + queryName, e);
					} else {
					logger.error("Erro de buscar "+ classeEntidade + ", query " + queryName, e);
					}
					return null;
					} finally{
					if (continuousTransaction || (tx != null && tx.isActive()) || em == null || emf == null){
					}
					else
					{
					em.close();
					logger.info("Finalizada EntityManager " + em);
					}
					}
					return null;
	  }
	   
	   
       /**
        * Faz uma busca utilizando uma query
        * @param queryName Nome da Query
        * @param queryParameters Map com os valores dos parâmetros da query
        * @return List<T> Lista com as entidades encontradas
        */
	   @SuppressWarnings("unchecked")
	   public List<T> find(String queryName,
	          Map<String, Object> queryParameters)
	   {
			 try {
				  em = getEntityManager();
				  
				  Query query = em.createNamedQuery(queryName);
				  if (queryParameters != null)
				  {
					  for (String nomeParametro : queryParameters.keySet())
				      {
				          query.setParameter(nomeParametro, queryParameters.get(nomeParametro));
				      }
				  }
				  return query.getResultList();
			      } catch (NoResultException e) {
					} catch (Exception e) {
					if (tx != null && tx.isActive()) {
					tx.rollback();
					logger.error("Efetuado rollback de buscar "+ classeEntidade + ", query " + queryName, e);
					} else {
					logger.error("Erro de buscar "+ classeEntidade + ", query " + queryName, e);
					}
					return null;
					} finally{
					if (continuousTransaction || (tx != null && tx.isActive()) || em == null || emf == null){
					}
					else
					{
					em.close();
					logger.info("Finalizada EntityManager " + em);
					}
					}
					return null;
	}
	   
       /**
        * Busca uma entidade pelo id
        * @param id
        * @return entidade
        */
       @SuppressWarnings("unchecked")
       public T find(final ID id)
       {
    		 try {
    			  em = getEntityManager();   
    		      // em.find returns null for an unknown id. It does not throw NoResultException.
    		      return em.find(classeEntidade, id);	  
    		  } catch (NoResultException e) {
    		} catch (Exception e) {
    	        if (tx != null && tx.isActive()) {
    	            tx.rollback();
	                logger.error("Efetuado rollback de buscar "+ classeEntidade + ", id " + id, e);
    			} else {
    				logger.error("Erro de buscar "+ classeEntidade + ", id " + id, e);
    			}
    	        return null;
    		        } finally{
    		              if (continuousTransaction || (tx != null && tx.isActive()) || em == null || emf == null){
    		                }
    		              else
    		              {
    		                em.close();
    		                logger.info("Finalizada EntityManager " + em);
    		              }
    		            }
    		return null;
       }       
       
       /**
        * Atualiza uma entidade
        * @param obj entidade a ser atualizada
        * @return update entidade atualizada
        */
       public abstract T update(T obj);

	/**
	 * Lista uma quantidade de valores
	 * @param primeiro primeiro elemento a ser retornado (contando do 0)
	 * @param maximo maximo de elementos a serem retornados
	 * @param atributoOrdenacao atributo usado no ORDER BY, ou null para não ordenar
	 * @return
	 */
       @SuppressWarnings("unchecked")
	public List<T> list(int primeiro, int maximo, String atributoOrdenacao) {
    	   Query query =null;
    	    try {
    	      em = getEntityManager();
    	      logger.info("Listar "+classeEntidade+" de "+primeiro+" até "+maximo+".");
    	      if (atributoOrdenacao!=null)
    	      {
    	    	  // o atributo é concatenado na query, então só aceita nomes simples
    	    	  if (!atributoOrdenacao.matches("[\\w.,\\s]+"))
    	    	  {
    	    		  // This exception is caught below like any other, so an invalid attribute
    	    		  // ends as a logged error and a null result.
    	    		  throw new IllegalArgumentException("Atributo de ordenação inválido: " + atributoOrdenacao);
    	    	  }
    	    	  query = em.createQuery("select object(o) from " + getClasseEntidade().getSimpleName()
						+ " as o "+ "ORDER BY o."+atributoOrdenacao);
    	      }
    	      else
    	      {
    	    	  query = em.createQuery("select object(o) from " + getClasseEntidade().getSimpleName()
							+ " as o");
    	      }
    	      // With primeiro = 20 and maximo = 10 the query returns positions 20 to 29, the 21st
    	      // to 30th rows.
    	      query.setFirstResult(primeiro);
    	      query.setMaxResults(maximo);
    	      return query.getResultList();
    	    } catch (NoResultException e) {
    	} catch (Exception e) {
            if (tx != null && tx.isActive()) {
                tx.rollback();
                logger.error("Efetuado rollback de listar "+ classeEntidade, e);
    		} else {
    			logger.error("Erro de listar "+ classeEntidade, e);
    		}
            return null;
    	        } finally{
    	              if (continuousTransaction || (tx != null && tx.isActive()) || em == null || emf == null){
    	                }
    	              else
    	              {
    	                em.close();
    	                logger.info("Finalizada EntityManager " + em);
    	              }
    	            }
    		return null;
       }
       
       /**
        * Obtem o numero de registros na tabela
        * @return numero de registros, como texto
        */
       public String getMaxRows()
       {
    	   Query query = null;
    		 try {
    			 em = getEntityManager();
    			 query =getEntityManager().createQuery("select count(o) from "
    					   + classeEntidade.getSimpleName()
    					   + " as o");
			      logger.info("Lendo quantidades de linhas. Tabela: " + classeEntidade.getSimpleName()+", query: "+query.toString());
			      // The count query yields one Long, turned into text such as "42".
			      return String.valueOf(query.getResultList().get(0));
			      } catch (NoResultException e) {
					} catch (Exception e) {
						if (tx != null && tx.isActive()) {
							tx.rollback();
							logger.error("Efetuado rollback de getMaxRows "+ classeEntidade, e);
						} else {
							logger.error("Erro de getMaxRows "+ classeEntidade, e);
						}
						return null;
					} finally{
					if (continuousTransaction || (tx != null && tx.isActive()) || em == null || emf == null){
					}
					else
					{
						em.close();
						logger.info("Finalizada EntityManager " + em);
					}
					}
					return null;
       }

       /**
        * Limpa o contexto de persistência do EntityManager; as entidades carregadas ficam
        * desanexadas
        */
       public void cleanSession()
       {
    		 try {
    			  em = getEntityManager();
    			  em.clear();
    		  } catch (Exception e) {
    	        if (tx != null && tx.isActive()) {
    	            tx.rollback();
    	            logger.error("Efetuado rollback de cleanSession "+ classeEntidade, e);
    			} else {
    				logger.error("Erro de cleanSession "+ classeEntidade, e);
    			}
    		  } finally{
    		      if (continuousTransaction || (tx != null && tx.isActive()) || em == null || emf == null){
    		      }
    		      else
    		      {
    		        em.close();
    		        logger.info("Finalizada EntityManager " + em);
    		      }
    		  }
       }
		
	/**
	 * @return the classeEntidade
	 */
	public Class<T> getClasseEntidade() {
		return classeEntidade;
	}

	/**
	 * @return the emf
	 */
	public EntityManagerFactory getEmf() {
		return emf;
	}

	/**
	 * @param emf the emf to set
	 */
	public void setEmf(EntityManagerFactory emf) {
		this.emf = emf;
	}

	/**
	 * @return the em
	 */
	public EntityManager getEm() {
		return em;
	}

	/**
	 * @param em the em to set
	 */
	public void setEm(EntityManager em) {
		this.em = em;
	}

	/**
	 * @return the tx
	 */
	public EntityTransaction getTx() {
		return tx;
	}

	/**
	 * @param tx the tx to set
	 */
	public void setTx(EntityTransaction tx) {
		// continuousTransaction is not changed here. Methods that begin their own transaction
		// overwrite tx.
		this.tx = tx;
	}

}
